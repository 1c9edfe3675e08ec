/*
 * Stand-in for the Facebook Login SDK (not served): called members only. It never signs anyone
 * in: a login reports a cancelled sign-in to the registered callback.
 */
package com.facebook;

public final class AccessToken {
    /** No Facebook account is ever signed in here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return "";
    }

    public boolean isExpired() {
        return true;
    }
}
