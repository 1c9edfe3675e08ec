/*
 * Stand-in for the GDT (Tencent) ads SDK (com.qq.e, not served). It never delivers an ad: a load
 * reports "no ad" to the listener, later on the main thread.
 * AbstractBannerADListener: onNoAD(code), no ad arrived.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
    public void onNoAD(int errorCode) {
    }
}
