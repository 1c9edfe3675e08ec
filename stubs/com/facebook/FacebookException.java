/*
 * Stand-in for the Facebook Login SDK (not served): called members only. It never signs anyone
 * in: a login reports a cancelled sign-in to the registered callback.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
