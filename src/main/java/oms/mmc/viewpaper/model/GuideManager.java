package oms.mmc.viewpaper.model;

import oms.mmc.fortunetelling.measuringtools.viewpage.R;

/**
 * What the guide pager shows: its page images and dots, and whether it may ask for a guide ad
 * (off until a request URL is set and the ad is enabled).
 */
public class GuideManager {

    private static GuideManager instance;

    private int[] pageImages = {R.drawable.sx_yindao1, R.drawable.sx_yindao2};
    private int[] pointDrawables;
    private boolean adEnabled;
    private String requestUrl;
    private int adBackground;

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    public int[] getPageImages() {
        return pageImages;
    }

    public void setPageImages(int[] pageImages) {
        this.pageImages = pageImages;
    }

    /** Dots as {normal, selected}; null keeps the pager's own. */
    public int[] getPointDrawables() {
        return pointDrawables;
    }

    public void setPointDrawables(int[] pointDrawables) {
        this.pointDrawables = pointDrawables;
    }

    public boolean isAdEnabled() {
        return adEnabled && requestUrl != null;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getAdBackground() {
        return adBackground;
    }

    public void setAdBackground(int adBackground) {
        this.adBackground = adBackground;
    }
}
