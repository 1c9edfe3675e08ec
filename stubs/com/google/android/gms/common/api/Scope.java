/*
 * Stand-in for Google Sign-In (not served): called members only, under the names the callers use.
 * Nobody is ever signed in: the sign-in screen (StandInSignInActivity) closes at once as cancelled,
 * and reading its result gives an ApiException.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
