/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** Display name. */
    public String N() {
        return displayName;
    }

    /** E-mail address. */
    public String O() {
        return email;
    }

    /** Account id. */
    public String P() {
        return id;
    }

    /** Id token. */
    public String Q() {
        return idToken;
    }

    /** Photo URL. */
    public Uri R() {
        return photoUrl;
    }
}
