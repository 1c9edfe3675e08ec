/*
 * Resets the background of the home screen's native ad view after the ad is closed. Base close
 * handling runs first, then the view found by KsxMain_nativeAd gets the share_bg_white_dp4
 * drawable.
 */
package app.selvelin.home.listener;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;
import oms.mmc.gmad.adview.card.NativeAdView;

import ads.view.BaseAdView;

public final class NativeAdCardHolder extends BaseAdView.AdViewListener {
    public final HomeFragment host;

    public NativeAdCardHolder(HomeFragment host2) {
        this.host = host2;
    }

    @Override // ads.view.BaseAdView.AdViewListener
    public void onCloseAd() {
        super.onCloseAd();
        ((NativeAdView) this.host.findCachedView(R.id.KsxMain_nativeAd)).setBackgroundResource(R.drawable.share_bg_white_dp4);
    }
}
