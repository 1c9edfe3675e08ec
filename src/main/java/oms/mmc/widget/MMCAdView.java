/*
 * Chooses one of three banner providers from the AD_TYPE manifest meta-data. It loads the banner
 * into a horizontally centered child container of fixed height and adds that container to this
 * layout. The styled autoload attribute, which defaults to true, is passed to the provider. The
 * view hides itself when the ad height dimension is zero or when AD_TYPE is empty or unrecognised.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import m.a.ads.AdmobAdView;
import m.a.ads.BannerAdBase;
import m.a.ads.GdtBanner;
import m.a.ads.MogoBanner;

import oms.mmc.R;

public class MMCAdView extends LinearLayout {
    public Context context;
    public BannerAdBase adProvider = null;
    public ViewGroup adContainer = null;
    public boolean autoLoad = true;

    public MMCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MMCAdViewStyle);
        autoLoad = a.getBoolean(R.styleable.MMCAdViewStyle_autoload, true);
        a.recycle();
        this.context = context;
        // The dimension is truncated to whole pixels, so a value below 1px counts as zero and
        // hides the view.
        int heigh = (int) context.getResources().getDimension(R.dimen.oms_mmc_ad_heigh);
        if (heigh == 0) {
            setVisibility(View.GONE);
        } else {
            // An exception during lookup or loading, such as one caused by a missing meta-data
            // bundle, is caught and leaves the view visible with nothing added.
            try {
                Bundle bundle = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String adType = bundle.getString("AD_TYPE");
                if (!TextUtils.isEmpty(adType)) {
                    if (adType.equals("ADMOB")) {
                        adProvider = new AdmobAdView();
                    } else if (adType.equals("ADSMOGO")) {
                        adProvider = new MogoBanner();
                    } else if (adType.equals("ADGDT")) {
                        adProvider = new GdtBanner();
                    }
                    if (adProvider != null) {
                        LinearLayout adContainer = new LinearLayout(context);
                        @SuppressWarnings("deprecation")
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, heigh);
                        adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                        // The banner is loaded into the container before the container is attached
                        // to this view.
                        adProvider.loadBanner(context, adContainer, autoLoad);
                        this.addView(adContainer, layoutParams);
                        this.adContainer = adContainer;
                    } else {
                        setVisibility(View.GONE);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when no provider was chosen or the height was zero.
     */
    public BannerAdBase getAdView() {
        return adProvider;
    }
}
