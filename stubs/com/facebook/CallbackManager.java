/*
 * Stand-in for the Facebook Login SDK (not served): called members only. It never signs anyone
 * in: a login reports a cancelled sign-in to the registered callback.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
