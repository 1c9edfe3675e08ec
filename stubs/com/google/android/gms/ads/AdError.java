/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served). It never
 * delivers an ad: a load reports "no fill" (code 3) through the failure callback, later on the
 * main thread.
 * AdError: code and message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
