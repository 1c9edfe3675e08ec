package app.security;

import android.util.Base64;

/**
 * Base64 without line breaks (NO_WRAP), as the request signatures and the service content use it.
 */
public class Base64Utils {

    public static String encode(byte[] data, int offset, int len) {
        return Base64.encodeToString(data, offset, len, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
