/*
 * Static helpers that append styled text, build a shareable URI for a file, read values from the
 * bundled app.properties asset or from manifest meta-data, map the device locale to a region
 * number, and open a URL in a browser. They keep no state between calls. getAppProperty depends on
 * isContextInvalid to reject a missing, finishing or destroyed Activity before it reads assets.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class AppUtils {

    public static SpannableStringBuilder appendWithSpans(SpannableStringBuilder text, CharSequence str, Object... spans) {
        // The length is taken before appending so each span covers only the new text: for text
        // "ab" and str "cd" every span runs from 2 to 4, and EXCLUSIVE_EXCLUSIVE keeps later
        // appends outside it.
        int flag = text.length();
        text.append(str);
        for (Object span : spans) {
            text.setSpan(span, flag, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }


    public static Uri getShareUri(Context context, File file) {
        // The authority must match a FileProvider declared with this package-name-plus-suffix
        // value; from API 24 a content URI is built because file URIs passed to other apps are
        // rejected there.
        String auth = context.getPackageName() + ".mmc.sdk.share.provider";
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, auth, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    /**
     * Returns "" for an invalid context, null if the asset can't be read or the key is missing or
     * empty, else the trimmed value, so "  " comes back as "". The file is reloaded on every call.
     */
    public static String getAppProperty(Context context, String str) {
        if (isContextInvalid(context)) {
            return "";
        }
        try {
            Properties properties = new Properties();
            InputStream inputStream = context.getAssets().open("app.properties");
            properties.load(inputStream);
            inputStream.close();
            String value = properties.getProperty(str);
            return null != value && !"".equals(value) ? value.trim() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取当前国家/区域
     */
    public static int getRegionCode(Context context) {
        // Country is checked before language, so en_HK gives 1 and only English outside CN, HK and
        // TW, e.g. en_US, gives 3.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String country = locale.getCountry();
        if ("CN".equals(country)) {
            return 0;
        } else if ("HK".equals(country)) {
            return 1;
        } else if ("TW".equals(country)) {
            return 2;
        } else if ("en".equals(locale.getLanguage())) {
            return 3;
        } else { // 其他, 默认选择香港
            return 1;
        }
    }

    /**
     * 获取 AndroidManifest 中的 meta-data 值
     */
    public static String getMetaData(Context context, String key) {
        // An Integer entry such as 42 comes back as "42"; other types, a missing key, or an
        // exception such as a null metaData bundle give null.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * First targets the stock browser package; if starting it throws, falls back to the first
     * activity resolving the plain VIEW intent. Returns true once an activity starts, false if
     * both attempts fail.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The copy is taken before setPackage so the fallback intent stays free of the browser
        // package.
        Intent browserIntent = new Intent(intent);
        try {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setPackage("com.android.browser");
            context.startActivity(browserIntent);
            return true;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (null != list && list.size() > 0) {
                intent.setPackage(list.get(0).activityInfo.packageName);
                context.startActivity(intent);
                return true;
            } else {
                Logger.debug("list 为空!");
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

        return false;
    }


    /**
     * Any non-Activity context, such as the application context, counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (null == context) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

}
