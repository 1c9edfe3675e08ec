package app.helper;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import app.net.json.ApiConfig;

/**
 * Small shortcuts of the request and form code: an input's text, a kept preference, signed
 * headers, and StringBuilder starts for log and toString texts.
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

    public static StringBuilder startJoined(String text, int first, String separator, int second, String tail) {
        return newBuilder(text).append(first).append(separator).append(second).append(tail);
    }

    public static void appendQuoted(StringBuilder builder, String value, char quote, String next) {
        builder.append(value).append(quote).append(next);
    }

    /** Puts the signed headers of the path on the request (the login code's addHeaders / applyHeaders). */
    public static void addHeaders(Request<?, ?> request, String host, String path) {
        request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), path));
    }
}
