package k.a.g1;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The app's and the device's facts that requests, reports and pages send: package info, versions,
 * the app name and the device's ids.
 */
public class AppInfoUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    public static int getAppVersion(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The device's id: Android's id for this app and user, or, where the system gives none, a
     * random id made once and kept in the "device" preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getUdid(Context context) {
        return getDeviceId(context);
    }

    /** The device serial as the pay requests send it: the device id's digits in upper case. */
    public static String getDeviceSn(Context context) {
        return getDeviceId(context).toUpperCase();
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether a network is connected; with wifiOnly, only a Wi-Fi network counts. */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The report data of an "encryption=yes" reply: Base64 of UTF-8 JSON. Gives the JSON, or ""
     * when the text is not Base64.
     */
    public static String parseData(String data) {
        try {
            return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The columns of table new_online that a page's user row may fill. */
    public static final String[] ONLINE_COLUMNS = {"userType", "name", "familyName", "birthday", "gender", "email",
            "orderId", "cesuanName", "maleName", "maleBirthday", "femaleName", "femaleBirthday", "isUnHour",
            "maleIsUnHour", "femaleIsUnHour", "cesuanType"};

    /** A page's user row (MMCOnlineUserInfo) as new_online values: the known keys that it holds. */
    public static android.content.ContentValues toContentValues(org.json.JSONObject json) {
        android.content.ContentValues values = new android.content.ContentValues();
        for (String column : ONLINE_COLUMNS) {
            Object value = json.opt(column);
            if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else if (value != null && value != org.json.JSONObject.NULL) {
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    /** A user row moved from the version 1 tables as new_online values. */
    public static android.content.ContentValues toContentValues(oms.mmc.web.model.UserModel user) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("userType", user.getUserType());
        values.put("name", user.getName());
        values.put("familyName", user.getFamilyName());
        values.put("birthday", user.getBirthday());
        values.put("gender", user.getGender());
        values.put("email", user.getEmail());
        values.put("orderId", user.getOrderId());
        values.put("cesuanName", user.getCesuanName());
        values.put("maleName", user.getMaleName());
        values.put("maleBirthday", user.getMaleBirthday());
        values.put("femaleName", user.getFemaleName());
        values.put("femaleBirthday", user.getFemaleBirthday());
        values.put("isUnHour", user.getIsUnHour());
        values.put("maleIsUnHour", user.getMaleIsUnHour());
        values.put("femaleIsUnHour", user.getFemaleIsUnHour());
        values.put("cesuanType", user.getCesuanType());
        return values;
    }

    /** The fingerprint kept beside a stored person or record: MD5 of its bytes, in hex. */
    public static String hash(byte[] data) throws java.io.IOException {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new java.io.IOException(e);
        }
    }


    public static oms.mmc.pay.MMCPayController.ServiceContent getServiceContent(Context context, String orderId) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("orderid", orderId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return new oms.mmc.pay.MMCPayController.ServiceContent(1, json.toString());
    }

    public static void recordOrder(java.util.List<oms.mmc.pay.MMCPayController.OrderIdListener> listeners, String orderId, int flag) {
        for (oms.mmc.pay.MMCPayController.OrderIdListener listener : listeners) {
            listener.onOrderId(orderId, flag);
        }
    }
}
