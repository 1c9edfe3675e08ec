/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions {
    public static final Scope zab = new Scope("profile");
    public static final Scope zac = new Scope("email");
    public static final Scope zad = new Scope("openid");
    public static final Scope zae = new Scope("https://www.googleapis.com/auth/games_lite");
    /**
     * DEFAULT_SIGN_IN here asks only for the openid scope, whereas the library's default sign-in
     * options also request the profile scope.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(3, new ArrayList<>(List.of(zad)),
            null, false, false, false, null, null, new HashMap<>(), null);

    private final ArrayList<Scope> scopes;
    private final Account account;
    private final boolean idTokenRequested;
    private final boolean serverAuthCodeRequested;
    private final boolean forceCodeForRefreshToken;
    private final String serverClientId;
    private final String hostedDomain;
    private final Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions;
    private final String logSessionId;

    /**
     * The version argument is dropped in this stub, while the library's options keep it as their
     * version code.
     */
    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean isIdTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
                               String logSessionId) {
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = isIdTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = extensions;
        this.logSessionId = logSessionId;
    }

    public static ArrayList<Scope> O(GoogleSignInOptions o) {
        return o.scopes;
    }

    public static boolean Q(GoogleSignInOptions o) {
        return o.serverAuthCodeRequested;
    }

    public static boolean R(GoogleSignInOptions o) {
        return o.forceCodeForRefreshToken;
    }

    public static boolean S(GoogleSignInOptions o) {
        return o.idTokenRequested;
    }

    public static String T(GoogleSignInOptions o) {
        return o.serverClientId;
    }

    public static Account U(GoogleSignInOptions o) {
        return o.account;
    }

    public static String V(GoogleSignInOptions o) {
        return o.hostedDomain;
    }

    public static ArrayList<GoogleSignInOptionsExtensionParcelable> W(GoogleSignInOptions o) {
        return new ArrayList<>(o.extensions.values());
    }

    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> P(List<GoogleSignInOptionsExtensionParcelable> list) {
        Map<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        for (GoogleSignInOptionsExtensionParcelable e : list) {
            map.put(e.type, e);
        }
        return map;
    }

    public static String X(GoogleSignInOptions o) {
        return o.logSessionId;
    }
}
