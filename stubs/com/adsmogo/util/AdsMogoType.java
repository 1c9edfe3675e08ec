/*
 * Stand-in for the AdsMogo ads SDK (com.adsmogo, not served). It never delivers an ad: the layout
 * tells its listener onFailedReceiveAd, later on the main thread.
 * AdsMogoType.
 */
package com.adsmogo.util;

public enum AdsMogoType {
    Banner, Custom
}
