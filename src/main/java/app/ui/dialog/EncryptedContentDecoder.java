/*
 * Decodes a Base64 string into UTF-8 JSON and takes its content field. It returns that field as
 * the raw string, or converts it into the requested class with the shared GsonHolder Gson.
 */
package app.ui.dialog;

import com.google.gson.Gson;

import java.nio.charset.Charset;

import org.json.JSONObject;

import app.security.Base64Utils;

public final class EncryptedContentDecoder {
    public static final <T> T decodeContent(String encryptServiceContent, Class<?> clazz) {
        try {
            byte[] bytes = Base64Utils.decode(encryptServiceContent);
            Charset charset = Charset.forName("utf-8");
            String json = new String(bytes, charset);
            String content = new JSONObject(json).getString("content");
            Object result = content;
            if (!clazz.equals(String.class)) {
                Gson gson = GsonHolder.gson;

                try {
                    // A Gson failure is logged and yields null instead of throwing; earlier
                    // failures, such as a missing content key, are rethrown unchecked.
                    result = gson.fromJson(content, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            }

            // Unchecked cast: the caller's T must match clazz, or the caller gets a
            // ClassCastException.
            return (T) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
