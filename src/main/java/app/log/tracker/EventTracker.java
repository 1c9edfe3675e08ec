/*
 * Builds analytics log records and hands them to a LogUploader for caching. A lazily created
 * singleton reads the app id, product id, version, channel and device identifiers once at
 * construction. submitLog takes any timer started under the given name through startTimer and
 * queues an EventTask on LogDispatcher's executor. Each task, run there, fills common device and
 * network attributes, resolves the user id and phone, builds the final JSON with sdk, id and
 * timing fields, and passes it to logWriter.cacheLog. Preferences keep the user id, phone, mac and
 * android id between runs.
 */
package app.log.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import java.net.NetworkInterface;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.config.AppContextHolder;
import app.helper.RequestHelper;
import app.prefs.AppPreferences;
import app.support.AppUtils;
import app.util.ElapsedTimer;
import app.util.LoginValidator;

import org.json.JSONObject;

/**
 * 事件追踪器
 */
public class EventTracker {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker.
     */
    public static volatile EventTracker instance;

    /**
     * Stays null when the application context was null at construction.
     */
    public LogUploader logWriter;

    /**
     * appId is read once from preferences; the value O01 turns on the phone saving and
     * substitution in EventTask.run.
     */
    public String appId, phone;
    public String userAgent;
    public String imei, productId;
    public String androidId;
    public String macAddress;

    public String appVersion, channel;
    public String equipmentId;

    /**
     * Makes the IMEI lookup in EventTask run at most once per tracker, even when it returns empty.
     */
    public boolean imeiPending = true;
    /**
     * Written as log_time_ms_increment and incremented after each built log, so the first log of
     * this tracker carries 0.
     */
    public int logSequence = 0;

    public Map<String, String> extras = new HashMap<String, String>();
    /**
     * Maps event names to timers from startTimer; every access synchronizes on this map, and
     * submitLog removes each entry it uses.
     */
    public final Map<String, ElapsedTimer> timers;

    /**
     * Every identifier below is read once here, so equipmentId, user agent, android id and mac
     * stay fixed for the life of the singleton.
     */
    public EventTracker() {
        timers = new HashMap<String, ElapsedTimer>();

        // 获取AppID
        appId = AppPreferences.getInstance().prefs.getString("app_id", "");
        productId = AppPreferences.getInstance().prefs.getString("product_id", "");

        // 获取版本号
        String version = "";
        // Any failure, e.g. a null context or a missing package entry, leaves the version as an
        // empty string.
        try {
            Context context = AppContextHolder.appContext;
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            // do nothing
        }
        appVersion = version;

        // 获取渠道名
        Context context = AppContextHolder.appContext;
        // The channel is the first non-empty value from six sources in order, starting with the
        // BIGDATA_CHANNEL property, then three more app properties and manifest meta-data keys as
        // listed, then the def_channel preference.
        String more = AppUtils.getAppProperty(context, "BIGDATA_CHANNEL");
        // 这里适配友盟渠道
        if (more == null || more.isEmpty()) {
            more = AppUtils.getAppProperty(context, "UMENG_CHANNEL");
        }

        if (more == null || more.isEmpty()) {
            more = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        }

        if (TextUtils.isEmpty(more)) {
            more = AppUtils.getAppProperty(context, "LINGJI_CHANNEL");
        }

        if (more == null || more.isEmpty()) {
            more = AppUtils.getMetaData(context, "APP_CHANNEL");
        }

        if (more == null || more.isEmpty()) {
            more = AppPreferences.getInstance().prefs.getString("def_channel", "");
        }

        // Makes sure channel ends as an empty string, never null, when every source came up empty.
        if (TextUtils.isEmpty(more)) {
            more = "";
        }

        channel = more;
        equipmentId = LoginValidator.getEquipmentId();
        userAgent = getUserAgent(AppContextHolder.appContext);
        androidId = getUserAndroidId(AppContextHolder.appContext);
        macAddress = getUserMac(AppContextHolder.appContext);

        // Without a context no uploader is created.
        if (context != null) {
            logWriter = new LogUploader(context);
        }
    }

    /**
     * Double-checked locking: the unlocked read skips synchronization after creation, and the
     * second check inside the lock stops two threads from both constructing a tracker.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Auto events pass a null timer name, so no timer is consumed; name becomes the event id and
     * the sdk method is reported as auto_track.
     */
    public void trackAutoEvent(String name, JSONObject attributes) {
        try {
            submitLog(null, LogType.TRACK, name, attributes, "auto_track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始计时器
     */
    public void startTimer(String eventName) {
        // Starting a timer under a name already in use replaces the old one, so only the latest
        // start is measured, in seconds.
        synchronized(timers) {
            timers.put(eventName, new ElapsedTimer(TimeUnit.SECONDS));
        }
    }

    /**
     * eventName only keys the timer lookup, while eventId is what gets logged. The method returns
     * at once and the record is built later on the executor, so errors inside the task are printed
     * and never reach the caller.
     */
    public final void submitLog(String eventName, LogType logType, String eventId, JSONObject attributes, String sdkMethod) {
        ElapsedTimer elapsedTimer = null;

        if (eventName != null) {
            synchronized (timers) {
                // Get and remove happen under one lock, so a timer is consumed by at most one
                // submitted log.
                elapsedTimer = timers.get(eventName);
                timers.remove(eventName);
            }
        }

        LogDispatcher.getInstance();
        EventTask task = new EventTask(logType, eventId, attributes, sdkMethod, elapsedTimer);
        try {
            // If the executor refuses the task, the stack trace is printed and this log is
            // dropped.
            LogDispatcher.executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件响应方法
     */
    public class EventTask implements Runnable {

        /**
         * As an inner class, each task reads and writes the enclosing tracker's fields, such as
         * imei, imeiPending, phone and logSequence, from the executor thread.
         */
        public LogType     logType;
        public String   eventName;
        public JSONObject attributes;
        public String sdkMethod;
        /**
         * Null when no timer was started under the submitted name, in which case no $scan_time is
         * added.
         */
        public final ElapsedTimer timer;

        public EventTask(LogType logType, String eventName, JSONObject attributes, String sdkMethod, ElapsedTimer elapsedTimer) {
            this.logType = logType;
            this.eventName = eventName;
            this.attributes = attributes;
            this.sdkMethod = sdkMethod;
            this.timer = elapsedTimer;
        }

        /**
         * Builds one log record. Any exception, including the one thrown for a track event with an
         * empty name, stops this record and only prints its stack trace.
         */
        @Override
        public void run() {
            try {
                // 防止为空异常
                if (logType.isTrack() && TextUtils.isEmpty(eventName)) {
                    throw new InvalidParameterException("eventName:事件名不能为空");
                }

                // 尝试更新imei
                if (TextUtils.isEmpty(imei) && imeiPending) {
                    // Guarded by imeiPending, so an empty result is not retried on later logs.
                    imei = LoginValidator.getImei();
                    imeiPending = false;
                }

                // A null attribute object is replaced so the common fields can still be added.
                if (attributes == null) {
                    attributes = new JSONObject();
                }

                // 尝试增加公用参数
                addCommonInfo(attributes, timer);

                // 真正上报的JSONObject
                JSONObject log = new JSONObject();

                // 拼接SDK对象
                JSONObject sdkObject = new JSONObject();

                // The user id is the saved app_user_id, or equipmentId when none is saved.
                String tid = AppPreferences.getInstance().prefs.getString("app_user_id", "");
                if (TextUtils.isEmpty(tid)) {
                    tid = equipmentId;
                }

                // 判断是否是用户更换
                if (!TextUtils.isEmpty(attributes.optString("$app_userid", ""))) {
                    // A non-empty $app_userid in the attributes overrides both and is saved for
                    // later logs, e.g. with nothing saved and $app_userid u1, user_id becomes u1
                    // and u1 is stored.
                    tid = attributes.optString("$app_userid", tid);
                    AppPreferences.getInstance().prefs.edit().putString("app_user_id", tid).apply();
                }

                // 如果是O01，则做一卡多机
                if (appId.equals("O01")) {
                    // 如果是login，判断是否有$phone
                    if (logType.isTrack() && eventName.equals("$Login")) {
                        // For the O01 app, a $Login track event saves a non-empty $phone so later
                        // info logs can use it.
                        String phone = attributes.optString("$phone", "");
                        // 保存
                        if (!TextUtils.isEmpty(phone)) {
                            AppPreferences.getInstance().prefs.edit().putString("app_phone", phone).apply();
                        }
                    }

                    if (logType.isInfo()) {
                        String phone = attributes.optString("$phone", "");
                        // 读取
                        String appPhone = AppPreferences.getInstance().prefs.getString("app_phone", "");
                        // The saved phone replaces the attribute when the given value contains *
                        // or is empty and a saved phone exists, e.g. a masked value such as 1***
                        // is replaced, while a value without * is kept.
                        if ((!TextUtils.isEmpty(phone) && phone.contains("*") && !TextUtils.isEmpty(appPhone))
                                || (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(appPhone))) {
                            // 进行替换
                            attributes.put("$phone", appPhone);
                        }
                    }
                }

                // For info and info_update logs, $push_brand is kept or filled with the lowercased
                // device brand only when $token_phone is present; otherwise it is blanked.
                if (logType.isInfo() || logType.isInfo_update()) {
                    if (!TextUtils.isEmpty(attributes.optString("$token_phone", ""))) {
                        if (TextUtils.isEmpty(attributes.optString("$push_brand", ""))) {
                            attributes.put("$push_brand", Build.BRAND.toLowerCase());
                        }
                    } else {
                        attributes.put("$push_brand", "");
                    }
                }

                sdkObject.put("sdk_id", "android");
                sdkObject.put("sdk_version", "1.2.7");
                // Comes from the caller, e.g. auto_track for trackAutoEvent.
                sdkObject.put("sdk_method", sdkMethod);
                log.put("sdk", sdkObject);

                log.put("app_id", appId);
                log.put("user_center_id", AppPreferences.getInstance().prefs.getString("user_center_id", ""));
                // This product_id comes from the app_ltv_id preference, while the attribute
                // product_id uses the product_id preference read at construction.
                log.put("product_id", AppPreferences.getInstance().prefs.getString("app_ltv_id", ""));
                log.put("user_id", tid);
                log.put("log_type", logType.getLogType());
                // Whole seconds; log_time_ms below reads the clock again, so the two values can
                // fall on either side of a second boundary.
                log.put("log_time", String.valueOf(System.currentTimeMillis() / 1000));

                // 当前Log的链接目标
                log.put("target_type", TextUtils.isEmpty(phone) ? "$equipment_id" : "$phone");

                log.put("log_version", "3.0");             // log版本
                // Dashes are stripped from the random UUID, leaving 32 hex characters.
                String logId = UUID.randomUUID().toString();// 每个log唯一生成
                logId = logId.replaceAll("-", "");
                log.put("log_id", logId);                   // log唯一id
                log.put("log_time_ms", System.currentTimeMillis());// 日志精确到毫秒的时间戳
                // Read before the increment below, so numbering starts at 0.
                log.put("log_time_ms_increment", logSequence);// 日志精确到毫秒的流水
                ++logSequence;
                // 判断，如果是独立的事件，则使用eventId
                if (logType.isTrack()) {
                    log.put("event_id", eventName);
                }

                // 如果是LogType Info Link，则不打包属性
                if (logType.isInfo_link()) {
                    // Info link logs carry an equipment-to-phone link instead of the attr object;
                    // target_id is empty when the tracker has no phone.
                    log.put("original_id", equipmentId);
                    log.put("link_type", "equipment_id->phone");
                    log.put("target_id", !TextUtils.isEmpty(phone) ? phone : "");
                } else {
                    log.put("attr", attributes);
                }

                // If no uploader was created, this throws and the catch below drops the record.
                logWriter.cacheLog(log);

                String s = "日志收集:" + eventName;
                String s1 = log.toString();
                String.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the shared app, device and network fields into attributes, overwriting same-named
         * keys, except a caller's $phone while the tracker has none. It adds $scan_time only when
         * a timer was passed.
         */
        public final void addCommonInfo(JSONObject attributes, ElapsedTimer timer) throws Exception {
            if (timer != null) {
                // The difference is treated as milliseconds in the unit conversion below.
                long elapseTime = SystemClock.elapsedRealtime() - timer.startTime;

                String result = null;

                try {
                    // Durations below 0 or above one day leave result null, so no $scan_time is
                    // written.
                    if (elapseTime >= 0 && elapseTime <= TimeUnit.DAYS.toMillis(1)) {
                        TimeUnit el = timer.unit;
                        Float et = null;

                        if (el == TimeUnit.MILLISECONDS) {
                            et = Float.valueOf(elapseTime);
                        } else if (el == TimeUnit.SECONDS) {
                            // e.g. 2500 ms with a SECONDS timer gives 2.5, formatted as 2.500.
                            et = elapseTime / 1000f;
                        } else if (el == TimeUnit.MINUTES) {
                            et = elapseTime / 1000f / 60f;
                        } else if (el == TimeUnit.HOURS) {
                            et = elapseTime / 1000f / 60f / 60f;
                        } else {
                            et = Float.valueOf(elapseTime);
                        }

                        if (et != null && et >= 0) {
                            // A fixed locale keeps the decimal separator a dot whatever the device
                            // locale, so Double.valueOf below can parse it.
                            result = String.format(Locale.CHINA, "%.3f", et);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result == null) {
                    result = String.valueOf(0);
                }

                // Reparsing drops trailing zeros, so 2.500 is stored as 2.5, and a result of 0.000
                // is not stored.
                if (Double.valueOf(result) > 0) {
                    attributes.put("$scan_time", String.valueOf(Double.valueOf(result)));
                }
            }

            attributes.put("product_id", productId);
            attributes.put("$app_version", appVersion);      // app版本号
            attributes.put("$useragent", userAgent);
            attributes.put("$sys", "ANDROID");              // 设备系统
            attributes.put("$sys_version", Build.VERSION.RELEASE);// 设备系统版本
            final Context context = AppContextHolder.appContext;
            // With no connectivity service or no available active network, nt stays -1 and
            // $network is none.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectMgr == null ? null : connectMgr.getActiveNetworkInfo();
            int nt = -1;
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    nt = 1;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Known mobile subtypes map to 2G, 3G or 4G codes; a network type other than
                    // Wi-Fi or mobile keeps -1.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            nt = 3;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            nt = 4;
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            nt = 2;
                            break;

                        default:
                            // An unknown subtype counts as 3G only when its name is TD-SCDMA,
                            // WCDMA or CDMA2000, ignoring case; otherwise $network stays none.
                            String _strSubTypeName = networkInfo.getSubtypeName();
                            if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                nt = 3;
                            }
                            break;
                    }
                }
            }
            String network = "none";
            // Codes 1 to 4 become labels; -1 keeps the default none.
            switch (nt) {
                case 1:
                    network = "wifi";
                    break;
                case 2:
                    network = "2G";
                    break;
                case 3:
                    network = "3G";
                    break;
                case 4:
                    network = "4G";
                    break;
            }
            attributes.put("$network", network);
            attributes.put("$equipment_brand", Build.BRAND);
            attributes.put("$equipment_code", Build.PRODUCT);
            attributes.put("$channel", TextUtils.isEmpty(channel) ? "" : channel);
            attributes.put("$phone_operator", LoginValidator.getPhoneOperator());
            EventTracker.getInstance();
            attributes.put("imei", imei);
            attributes.put("android_id", androidId);
            attributes.put("mac", macAddress);
            attributes.put("$equipment_id", LoginValidator.getEquipmentId());
            // A non-empty tracker phone overrides the attribute; with no tracker phone, an empty
            // or missing $phone is set to an empty string and a caller's value is kept.
            if (!TextUtils.isEmpty(phone) || TextUtils.isEmpty(attributes.optString("$phone", ""))) {
                attributes.put("$phone", TextUtils.isEmpty(phone) ? "" : phone);
            }
            attributes.put("$sku_good_id", "");
        }
    }

    /**
     * 获取用户Mac地址
     */
    private String getUserMac(Context context) {
        // Uses the cached mac preference when present; otherwise it looks the address up and saves
        // the result even when empty, so an empty result is looked up again on the next
        // construction.
        String prfMac = AppPreferences.getInstance().prefs.getString("mac", "");
        if (TextUtils.isEmpty(prfMac)) {
            String macAddress = "";
            // Below API 23 the address comes from WifiManager and is upper-cased; from 23 on it is
            // read from the wlan0 interface.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiMgr = null;
                WifiInfo info = null;
                if (null != context) {
                    try {
                        wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (null != wifiMgr) {
                            info = wifiMgr.getConnectionInfo();
                            if (null != info) {
                                macAddress = info.getMacAddress();
                                if (!TextUtils.isEmpty(macAddress)) {
                                    macAddress = macAddress.toUpperCase(Locale.ENGLISH);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                try {
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        // Only wlan0 is used; a null hardware address ends the search with an
                        // empty result.
                        if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            break;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two upper-case hex digits and a colon, and the
                            // last colon is removed, e.g. six bytes give AA:BB:CC:DD:EE:FF.
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        macAddress = res1.toString();
                        break;
                    }
                } catch (Exception ex) {

                }
            }
            // Saved through RequestHelper so later constructions read it from preferences.
            RequestHelper.putString(AppPreferences.getInstance().prefs, "mac", macAddress);
            prfMac = macAddress;
        }

        return prfMac;
    }

    /**
     * 获取AndroidId
     */
    private String getUserAndroidId(Context context) {
        // Reads the cached android_id preference, else the secure setting, which is then cached;
        // any failure returns an empty string.
        String prfAndroidId = "";

        try {
            prfAndroidId = AppPreferences.getInstance().prefs.getString("android_id", "");
            if (TextUtils.isEmpty(prfAndroidId)) {
                prfAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                AppPreferences.getInstance().prefs.edit().putString("android_id", prfAndroidId).apply();
            }
        } catch (Exception e) {
            prfAndroidId = "";
        }

        return prfAndroidId;
    }

    /**
     * 获取用户UA
     */
    private String getUserAgent(Context context) {
        // If WebSettings throws, the http.agent system property is used instead, and that can be
        // null.
        String userAgent = null;

        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception ignored) {
            userAgent = System.getProperty("http.agent");
        }

        return userAgent;
    }
}
