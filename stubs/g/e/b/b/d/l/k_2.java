/*
 * Stand-in for Google Play services' Preconditions (not served; obfuscated g.e.b.b.d.l.k_2):
 * i checkNotNull, e checkNotEmpty, b checkArgument.
 */
package g.e.b.b.d.l;

import android.text.TextUtils;

public final class k_2 {

    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static String e(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void b(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
