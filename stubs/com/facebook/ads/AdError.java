/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served). It never
 * delivers an ad: a load reports "no fill" through onError, later on the main thread.
 * AdError: error code and message.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
