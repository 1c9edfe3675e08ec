package app.action.info;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app that an action of type 106 launches: its package and the lowest version that may run.
 */
public class AppInfo {

    public String packageName;
    public int versionCode;

    /**
     * Reads {"packagename": ..., "versioncode": ...}; null for empty or malformed content.
     */
    public static AppInfo parse(String actionContent) {
        if (TextUtils.isEmpty(actionContent)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(actionContent.replace("\\", ""));
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = jsonObject.getString("packagename");
            appInfo.versionCode = jsonObject.optInt("versioncode", 0);
            return appInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
