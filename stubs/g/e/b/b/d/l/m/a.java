/*
 * Stand-in for the Google Mobile Ads SDK's log helper (not served; obfuscated
 * g.e.b.b.d.l.m.a): A3 warning, y3 info, e3 / k3 / s3 error with its cause.
 */
package g.e.b.b.d.l.m;

import android.util.Log;

public final class a {

    private static final String TAG = "Ads";

    public static void A3(String message) {
        Log.w(TAG, message);
    }

    public static void y3(String message) {
        Log.i(TAG, message);
    }

    public static void e3(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void k3(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void s3(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
