/*
 * Stand-in for the AdsMogo ads SDK (com.adsmogo, not served). It never delivers an ad: the layout
 * tells its listener onFailedReceiveAd, later on the main thread.
 * AdsMogoListener.
 */
package com.adsmogo.controller.listener;

public interface AdsMogoListener {
    default void onFailedReceiveAd() {
    }
}
