package app.helper;

import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * Small shortcuts of the request and form code: an input's text, a kept preference, and
 * StringBuilder starts for log texts.
 */
public class RequestHelper {

    /** The input's text without surrounding spaces. */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
