/*
 * Stand-in for the GDT (Tencent) ads SDK (com.qq.e, not served). It never delivers an ad: a load
 * reports "no ad" to the listener, later on the main thread.
 * AbstractBannerADListener: onADReceiv an ad arrived, onNoAD(code) none did.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public void onADReceiv() {
    }

    public void onNoAD(int errorCode) {
    }
}
