package app.helper;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.lzy.okgo.request.base.Request;

import app.net.json.ApiConfig;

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

    /** Puts the signed headers of the path on the request (the login code's addHeaders / applyHeaders). */
    public static void addHeaders(Request<?, ?> request, String host, String path) {
        request.headers(ApiConfig.buildAuthHeaders(host, request.getMethod().toString(), path));
    }
}
