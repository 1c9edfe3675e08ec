package oms.mmc.gmad.bean;

import java.util.List;

/**
 * The ad networks' weights per ad place, read from the "defaultConfigJson" parameter:
 * {"defaultSetting":[{"type":"google","percent":30},...],"feed":[...],"fullScreen":[...],"banner":[...]}.
 */
public class AdConfig {
    public List<PlatformBean> defaultSetting;
    public List<PlatformBean> feed;
    public List<PlatformBean> fullScreen;
    public List<PlatformBean> banner;

    public static class PlatformBean {
        /** "google" or "facebook" */
        public String type;
        public int percent;
        /** the ad type the view maps type to; -1 until mapped */
        public int adTypeInt = -1;
    }
}
