/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return false;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.failed(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
    }
}
