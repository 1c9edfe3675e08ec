/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, StandInSignInActivity.class);
    }
}
