/*
 * Picks a banner ad provider from the app's AD_TYPE manifest meta-data and loads its banner into
 * this layout. Only ADSMOGO yields a provider. Any other non-empty value hides the view, and an
 * empty or missing value leaves it visible but empty.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import m.a.ads.BannerAdBase;
import m.a.ads.MogoCustomBanner;
import app.datepicker.AdSizeHandler;

public class MMCAdSizeView extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    public Context context;
    public BannerAdBase adProvider;
    public Handler handler;

    public MMCAdSizeView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_FLAGS);
        this.context = context;
        // Any exception during the lookup or load, such as one caused by a null meta-data bundle,
        // is caught, and the view is left as built without an ad.
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String adType = bundle.getString("AD_TYPE");
            if (!TextUtils.isEmpty(adType)) {
                if (adType.equals("ADSMOGO")) {
                    adProvider = new MogoCustomBanner();
                }
                if (adProvider == null) {
                    setVisibility(View.GONE);
                } else {
                    adProvider.loadBanner(this.context, this, true);
                    handler = new Handler(new AdSizeHandler(this));
                }
            }
        } catch (Exception e) {
        }
    }
}
