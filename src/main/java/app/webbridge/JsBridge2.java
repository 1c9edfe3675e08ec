/*
 * Bridges a WebView page to native features: app, device and user info, a local store of online
 * orders, several payment routes, and an APK download with a progress notification. Callers use
 * the MMC* and get* methods directly, or send one JSON message to postMessage, which picks an
 * overload by reflection from methodName, params and callBackID. Query methods build a JSON object
 * and return it as a string. When given a callback name, they also push it to the page through
 * callJs. Most methods dereference activity, webView or webParams, so those fields must be set
 * before any call, either by the four-argument constructor or directly.
 */
package app.webbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ut.device.UTDevice;

import app.pay.fragment.LoadingDialog;
import app.pay.google.GoogleChannelCallback;
import app.pay.google.GooglePayContext;
import app.pay.google.PayResultListener;
import app.pay.huawei.HuaweiChannelCallback;
import app.pay.huawei.HuaweiPayContext;
import app.pay.huawei.PayListener;
import app.net.json.ApiConfig;
import app.net.json.JsonUtil;
import app.support.AppUtils;
import app.support.Logger;
import app.webview.storage.OnlineDataStore;
import k.a.g1.AppInfoUtil;

import androidx.core.app.NotificationCompat;
import g.i.a.d.d_2;
import g.i.a.i.a;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge2 implements JsBridge, MessageSink {

    /**
     * Context for toasts, dialogs, resources, notifications and every pay launch.
     */
    public Activity activity;
    /**
     * Screen class passed to PayIntentParams.launch and PayParams.startPay.
     */
    public Class<?> payActivityClass;
    /**
     * Page that callJs and showAd deliver results to by loading javascript: URLs.
     */
    public WebView webView;
    /**
     * Supplies product id, user fields, pay mode and pay flags; its callback type decides the call
     * form in callJs.
     */
    public WebIntentParams webParams;

    @Override
    public void MMCDownLoadApp(String str) {
        // Saves the download as app.apk in the parent of the external cache directory. The install
        // step below rebuilds the same path from the application context, so both must change
        // together.
        new GetRequest(str).execute(new d_2(activity.getExternalCacheDir().getParent(), "app.apk") {
            // Truncates fraction to a whole percent, e.g. 0.456 gives 45, shown as the text "45%"
            // and as the bar position out of 100.
            @Override
            public void f(Progress progress) {
                Logger.error("下载进度：" + ((int) (progress.fraction * 100.0f)));
                Context applicationContext = activity.getApplicationContext();
                String str = (int) (progress.fraction * 100.0f) + "%";
                int i = (int) (progress.fraction * 100.0f);
                // Channels exist only from API 26. Re-creating "lingji" on every update does not
                // make duplicates, because creating a channel with an existing id only updates it.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("lingji",
                            applicationContext.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.canBypassDnd();
                    channel.enableLights(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    channel.setLightColor(Color.RED);
                    channel.canShowBadge();
                    channel.enableVibration(true);
                    channel.setSound(null, null);
                    channel.getGroup();
                    channel.setBypassDnd(true);
                    channel.setVibrationPattern(new long[]{100L, 100L, 200L});
                    channel.shouldShowLights();
                    AppInfoUtil.getNotificationManager(applicationContext).createNotificationChannel(channel);
                }
                // NotificationCompat ignores the channel id below API 26, so the same builder
                // serves both cases.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, "lingji");
                builder.setAutoCancel(true);
                builder.setContentTitle("正在下载");
                builder.setContentText(str);
                // Only the first post of this id alerts; later progress posts update it silently.
                builder.setOnlyAlertOnce(true);
                builder.setDefaults(8);
                builder.setProgress(100, i, false);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.ic_launcher);
                // The fixed id 10086 makes each progress post replace the last one, and lets the
                // error and finish overrides cancel it.
                AppInfoUtil.getNotificationManager(applicationContext).notify(10086,
                        builder.build());
            }

            // On error the progress notification is removed and no install is attempted.
            @Override
            public void c(a<File> response) {
                Logger.error("下载出错");
                AppInfoUtil.getNotificationManager(activity.getApplicationContext()).cancel(10086);
            }

            @Override
            public void e(Request<File, ? extends Request> request) {
                Toast.makeText(activity, "开始下载", Toast.LENGTH_LONG).show();
                Logger.error("开始下载");
            }

            @Override
            public void d(a<File> response) {
                Logger.error("下载完成");
                AppInfoUtil.getNotificationManager(activity.getApplicationContext()).cancel(10086);
                final Context applicationContext = activity.getApplicationContext();
                // Must resolve to the same file the request was given, since the install reads it
                // from here.
                File file = new File(activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                int sysVersion = Build.VERSION.SDK_INT;
                if (sysVersion < 24) {
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(AppUtils.getShareUri(applicationContext, file),
                            "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Required because the activity is started from the application context rather
                // than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent);
            }
        });
    }

    /**
     * Returns {"appversion": ...}. A JSONException only drops that key; the object is still
     * returned and sent to callback str.
     */
    @Override
    public String MMCGetCommonParams(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appversion", AppInfoUtil.getAppVersion(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, str, 1, jSONObject.toString(), this.webParams.getCallbackType());
        return jSONObject.toString();
    }

    /**
     * Reads userType, cesuanName and cesuanType from JSON str, with missing keys falling back to 0
     * and "". Returns the matching list from OnlineDataStore, and str2 names the page callback.
     * Null or malformed str, or a store failure, yields {} instead.
     */
    @Override
    public String MMCOnlineGetUserInfo(String str, String str2) {
        JSONObject orderList;
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("userType");
            String optString = jSONObject.optString("cesuanName");
            String optString2 = jSONObject.optString("cesuanType");
            orderList = OnlineDataStore.getInstance(activity.getApplicationContext())
                    .getUserList(optInt, optString, optString2);
        } catch (Exception e) {
            // When Logger.debug is set, the rejected input is shown in an alert whose button only
            // closes it.
            if (Logger.debug) {
                final String r = "参数有错误:" + str;
                final AlertDialog.Builder btn = new AlertDialog.Builder(activity);
                btn.setTitle("调用MMCOnlineGetUserInfo方法");
                btn.setMessage(r);
                btn.setPositiveButton(R.string.com_velviria_pay_confirm, new DismissClickListener(JsBridge2.this));
                btn.create().show();
            }
            orderList = new JSONObject();
        }
        // Runs on both paths, so a named callback gets status 1 with either the list or {}.
        callJs(this.webView, str2, 1, orderList.toString(), this.webParams.getCallbackType());
        return orderList.toString();
    }

    /**
     * Starts payment for the order described by JSON str. A missing order_id throws into the
     * catch; an empty one shows a toast and stops. The route follows webParams: pay mode 1
     * launches PayIntentParams, mode 3 with isGmPay or isHmsPay goes to startGmPay or startHmsPay,
     * and anything else goes to startPayActivity.
     */
    @Override
    public void MMCOnlinePay(String str, String str2) {
        if (Logger.debug) {
            Logger.log("前端调用支付传递的数据", str);
            Toast.makeText(activity, "请求支付数据：" + str, Toast.LENGTH_SHORT).show();
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("order_id");
            if (TextUtils.isEmpty(string)) {
                Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            int payMode = this.webParams.getPayMode();
            if (payMode == 1) {
                PayIntentParams payIntentParams = new PayIntentParams();
                payIntentParams.productid = this.webParams.getProductId();
                payIntentParams.onLineParamsKey = "web_payment";
                payIntentParams.isWxPayV3 = this.webParams.isWxPayV3();
                payIntentParams.onLineOrderId = string;
                // getString throws when pay_point is absent, so the order then ends in the catch
                // without opening any pay screen.
                String string2 = jSONObject.getString("pay_point");
                payIntentParams.onLineServerId = string2;
                String optString = jSONObject.optString("order_platform_id");
                // An unparseable order_platform_id is ignored, leaving orderPlatformid at its
                // PayIntentParams default.
                if (!TextUtils.isEmpty(optString)) {
                    try {
                        payIntentParams.orderPlatformid = Integer.parseInt(optString);
                    } catch (Exception e) {
                    }
                }
                // With isGmPay, only enableAliPay is copied, enabGmPay is set, and enabWxPay and
                // enabUnionPay are cleared. Otherwise enableAliPay, enabWxPay and enabUnionPay are
                // copied and enabGmPay is off.
                if (this.webParams.isGmPay()) {
                    payIntentParams.enableAliPay = this.webParams.enableAliPay;
                    payIntentParams.enabGmPay = true;
                    payIntentParams.enabWxPay = false;
                    payIntentParams.enabUnionPay = false;
                } else {
                    payIntentParams.enableAliPay = this.webParams.enableAliPay;
                    payIntentParams.enabWxPay = this.webParams.enabWxPay;
                    payIntentParams.enabUnionPay = this.webParams.enabUnionPay;
                    payIntentParams.enabGmPay = false;
                }
                payIntentParams.hiddenPrice = this.webParams.isHiddenPrice();
                payIntentParams.useAndroidM = this.webParams.isUseAndroidM();
                payIntentParams.serviceContent = AppInfoUtil.getServiceContent(activity, string);
                // The SKU is the pay point with an "online_" prefix, e.g. pay_point "p9" gives
                // "online_p9"; startGmPay and startHmsPay build it the same way.
                payIntentParams.consumableSkus = new String[]{"online_" + string2};
                PayIntentParams.launch(activity, payIntentParams, payActivityClass);
            } else if (payMode == 3 && this.webParams.isGmPay()) {
                // A present but empty pay_point shows only a debug toast; an absent one throws
                // into the catch.
                String string3 = jSONObject.getString("pay_point");
                if (!TextUtils.isEmpty(string3)) {
                    startGmPay(string, string3);
                } else if (Logger.debug) {
                    Toast.makeText(activity, "请传递带有pay_point的正确的Json",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (payMode == 3 && this.webParams.isHmsPay()) {
                String string4 = jSONObject.getString("pay_point");
                if (TextUtils.isEmpty(string4)) {
                    if (Logger.debug) {
                        Toast.makeText(activity, "请传递带有pay_point的正确的Json",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                startHmsPay(string, string4);
            } else {
                // Also reached for mode 3 when neither isGmPay nor isHmsPay holds.
                startPayActivity(string, jSONObject);
            }
        } catch (Exception e) {
            // JSON errors, missing keys and exceptions from the launch calls all end here, and
            // nothing is reported back to the page.
            e.printStackTrace();
            if (Logger.debug) {
                Toast.makeText(activity, "请传递带有order_id的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the order in JSON str as a row of the new_online table, once per orderId. An empty
     * str, an empty or missing orderId, or bad JSON stores nothing.
     */
    @Override
    public void MMCOnlineUserInfo(String str, String str2) {
        OnlineDataStore dataStore = OnlineDataStore.getInstance(activity.getApplicationContext());
        // Locking the shared store makes the existence check and the insert one step, so two
        // concurrent calls of this method with the same orderId cannot both insert.
        synchronized (dataStore) {
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String string = jSONObject.getString("orderId");
                    if (!TextUtils.isEmpty(string) && !dataStore.existsOrder(string)) {
                        ContentValues toContentValues = AppInfoUtil.toContentValues(jSONObject);
                        // A null or empty ContentValues from AppInfoUtil.toContentValues skips the
                        // insert.
                        if (toContentValues != null && toContentValues.size() > 0) {
                            dataStore.sqd.insert("new_online", null, toContentValues);
                        }
                    }
                } catch (Exception e) {
                    // 数据无效时忽略
                }
            }
        }
    }

    /**
     * Builds PayParams for order str with SKU "online_" + str2, adding the user id only when
     * webParams has one. It then fills the shared GooglePayContext with the activity, the params
     * and a result listener that toasts each message. With an activity present, it fetches the
     * "gmpay" channels for the params' app id, and the flow continues in GoogleChannelCallback,
     * which holds that same context.
     */
    public void startGmPay(String str, String str2) {
        final PayParams genPayParams = PayParams.genPayParams(this.webParams.getProductId(), str);
        if (!TextUtils.isEmpty(this.webParams.getUserId())) {
            genPayParams.setUserId(this.webParams.getUserId());
        }
        String str3 = "online_" + str2;
        genPayParams.setOrderId(str);
        genPayParams.setSku(str3);
        GooglePayContext.Holder googlePayContextHolder = null;
        GooglePayContext googlePayContext = googlePayContextHolder.instance;
        Activity context = this.activity;
        PayResultListener payResultListener = new PayResultListener() {
            public void onMessage(String str) {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        };
        // These fields are written even when the activity is null; the dialog and fetch below are
        // then skipped.
        googlePayContext.activity = context;
        googlePayContext.payParams = genPayParams;
        googlePayContext.handler = payResultListener;
        if (context != null) {
            // Serializes the product list into the product string before the channel fetch starts.
            genPayParams.setProductString(JsonUtil.toJson(genPayParams.getProducts()));
            // The back key cannot dismiss this loading dialog, and this method does not close it.
            googlePayContext.loadingDialog = new LoadingDialog(context);
            googlePayContext.loadingDialog.setCancelable(false);
            googlePayContext.loadingDialog.show();
            ApiConfig.fetchPayChannels(googlePayContext.activity, "gmpay", googlePayContext.payParams.getAppId(),
                    new GoogleChannelCallback(googlePayContext));
        }
    }

    /**
     * Same steps as startGmPay, but on HuaweiPayContext with an empty PayListener and the "hmsPay"
     * channel key, continuing in HuaweiChannelCallback.
     */
    public void startHmsPay(String str, String str2) {
        final PayParams genPayParams = PayParams.genPayParams(this.webParams.getProductId(), str);
        if (!TextUtils.isEmpty(this.webParams.getUserId())) {
            genPayParams.setUserId(this.webParams.getUserId());
        }
        String substitute = "online_" + str2;
        genPayParams.setOrderId(str);
        genPayParams.setSku(substitute);
        HuaweiPayContext.Holder holder = null;
        HuaweiPayContext huaweiPayContext = holder.instance;
        Activity context = this.activity;
        PayListener innerPayListener = new PayListener() {

        };
        huaweiPayContext.activity = context;
        huaweiPayContext.payParams = genPayParams;
        huaweiPayContext.listener = innerPayListener;
        if (context != null) {
            genPayParams.setProductString(JsonUtil.toJson(genPayParams.getProducts()));
            huaweiPayContext.loadingDialog = new LoadingDialog(context);
            huaweiPayContext.loadingDialog.setCancelable(false);
            huaweiPayContext.loadingDialog.show();
            ApiConfig.fetchPayChannels(huaweiPayContext.activity, "hmsPay", huaweiPayContext.payParams.getAppId(),
                    new HuaweiChannelCallback(huaweiPayContext));
        }
    }

    @Override
    public void MMCCloseWindow() {
    }

    @Override
    public void MMCCloseWindow(String str) {
    }

    @Override
    public void MMCComment() {
    }

    @Override
    public void MMCComment(String str) {
    }

    @Override
    public void MMCDailySign(String str) {
    }

    @Override
    public void MMCDailySign(String str, String str2) {
    }

    /**
     * Passing null as the callback name makes callJs skip the page, so the returned string is the
     * only result. The other no-argument variants below work the same way.
     */
    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public void MMCGoto(String str) {
    }

    @Override
    public void MMCGoto(String str, String str2) {
    }

    @Override
    public void MMCLocalNotification(String str) {
    }

    @Override
    public void MMCLocalNotification(String str, String str2) {
    }

    @Override
    public void MMCLogin() {
        MMCLogin(null);
    }

    @Override
    public void MMCLogin(String str) {
    }

    @Override
    public void MMCLogout() {
        Toast.makeText(activity, "请退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String MMCOnlineGetUserInfo(String str) {
        return MMCOnlineGetUserInfo(str, null);
    }

    @Override
    public void MMCOnlinePay(String str) {
        MMCOnlinePay(str, null);
    }

    @Override
    public void MMCOnlineUserInfo(String str) {
        MMCOnlineUserInfo(str, null);
    }

    @Override
    public void MMCOpenWindow(String str) {
    }

    @Override
    public void MMCOpenWindow(String str, String str2) {
    }

    @Override
    public void MMCRegist() {
    }

    @Override
    public void MMCRegist(String str) {
    }

    @Override
    public void MMCShare(String str) {
    }

    @Override
    public void MMCShare(String str, String str2) {
    }

    @Override
    public void QimingAskForWechat(String str) {
    }

    @Override
    public void QimingAskForWechat(String str, String str2) {
    }

    @Override
    public void QimingDashiMsg(String str) {
    }

    @Override
    public void QimingDashiMsg(String str, String str2) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String str) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String str, String str2) {
    }

    /**
     * Builds {name, birthday, sex}. A null name becomes "", and birthday goes from milliseconds to
     * whole seconds by integer division, e.g. 1234567890 gives 1234567, with 0 kept as 0.
     */
    public JSONObject buildUserInfo() {
        JSONObject jSONObject = new JSONObject();
        try {
            String str = "";
            jSONObject.put("name", this.webParams.getUserName() == null ? str : this.webParams.getUserName());
            jSONObject.put("birthday", this.webParams.getBirthday() == 0 ? 0 : this.webParams.getBirthday() / 1000);
            jSONObject.put("sex", this.webParams.getSex());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Launches PayParams.startPay only if the PayActivity class named below can be loaded.
     * Otherwise the ClassNotFoundException is printed and nothing starts.
     */
    public void startPayActivity(String str, JSONObject jSONObject) {
        try {
            PayParams params;
            Class.forName("com.talvavan.pay.PayActivity");
            params = PayParams.genPayParams(this.webParams.getProductId(), str);
            if (!TextUtils.isEmpty(this.webParams.getUserId())) {
                params.setUserId(this.webParams.getUserId());
            }
            String optString = jSONObject.optString("order_platform_id");
            int parseInt;
            // order_platform_id falls back to 1 when empty or not an integer, e.g. "abc" gives 1
            // and "2" gives 2.
            if (!TextUtils.isEmpty(optString)) {
                try {
                    parseInt = Integer.parseInt(optString);
                } catch (Exception e) {
                    parseInt = 1;
                }
            } else {
                parseInt = 1;
            }
            // Coupons apply only for platform 1 with both couponAppId and userId set; both extend
            // fields are then set to empty strings.
            if (parseInt == 1 && !TextUtils.isEmpty(this.webParams.getCouponAppId()) && !TextUtils.isEmpty(this.webParams.getUserId())) {
                params.setUseCoupon(true);
                params.setCouponAppId(this.webParams.getCouponAppId());
                params.setCouponRule(this.webParams.getCouponRule());
                params.setCouponExtend("");
                params.setCouponExtend2("");
            }
            PayParams.startPay(this.activity, params, this.payActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    public JsBridge2() {
    }

    /**
     * Sets the four fields the bridge methods read; after the no-argument constructor they stay
     * null until assigned.
     */
    public JsBridge2(Activity activity, Class<?> payActivityClass, WebView webView, WebIntentParams webParams) {
        this.activity = activity;
        this.payActivityClass = payActivityClass;
        this.webView = webView;
        this.webParams = webParams;
    }

    /**
     * Wraps str2 as the string value of "data" beside "status", so the page gets JSON text nested
     * inside JSON, e.g. {"status":1,"data":"{\"sex\":1}"}. Nothing is sent when the callback name
     * str is null or empty.
     */
    public static void callJs(WebView webView, String str, int i, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", i);
            jSONObject.put("data", str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(str)) {
            // 转义单引号，避免数据跳出 JS 字符串
            String data = jSONObject.toString().replace("'", "\\'");
            // A non-empty callback type routes through MMCWKEventWeb.callJsFunc with name and
            // data. Otherwise the name is called as a global function, e.g. str "cb" gives
            // javascript:cb('...').
            if (!TextUtils.isEmpty(str3)) {
                webView.loadUrl(String.format("javascript:MMCWKEventWeb.callJsFunc('%s', '%s');", str, data));
            } else {
                webView.loadUrl("javascript:" + str + "('" + data + "')");
            }
        }
    }

    /**
     * pluginid joins product id and package name with "@", e.g. "p1" and "pkg" give "p1@pkg"; app
     * name and version follow.
     */
    @Override
    public String getAppInfo(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("pluginid", this.webParams.getProductId() + "@" + activity.getPackageName());
            jSONObject.put("appname", AppInfoUtil.getAppName(activity));
            jSONObject.put("appversion", AppInfoUtil.getAppVersion(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, str, 1, jSONObject.toString(), this.webParams.getCallbackType());
        return jSONObject.toString();
    }

    /**
     * language and area come from the current configuration's locale, and module from Build.MODEL.
     * The result goes to callback str and is returned.
     */
    @Override
    public String getDeviceInfo(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("pluginid", this.webParams.getProductId() + "@" + activity.getPackageName());
            jSONObject.put("udid", AppInfoUtil.getUdid(activity));
            jSONObject.put("deviceid", UTDevice.getUtdid(activity));
            jSONObject.put("module", Build.MODEL);
            jSONObject.put("language", activity.getResources().getConfiguration().locale.getLanguage());
            jSONObject.put("area", activity.getResources().getConfiguration().locale.getCountry());
            jSONObject.put("systemversion", Build.VERSION.RELEASE);
            jSONObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, str, 1, jSONObject.toString(), this.webParams.getCallbackType());
        return jSONObject.toString();
    }

    /**
     * Same fields as buildUserInfo, but birthday is formatted as yyyy-MM-dd-HH-mm-ss in the
     * default time zone instead of seconds, or "0" when unset.
     */
    @Override
    public String getLastUserInfoFromApp(String str) {
        JSONObject jSONObject = new JSONObject();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            String str2 = "";
            jSONObject.put("name", this.webParams.getUserName() == null ? str2 : this.webParams.getUserName());
            if (this.webParams.getBirthday() == 0) {
                str2 = "0";
            } else {
                str2 = simpleDateFormat.format(new Date(this.webParams.getBirthday()));
            }
            jSONObject.put("birthday", str2);
            jSONObject.put("sex", this.webParams.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(webView, str, 1, jSONObject.toString(), this.webParams.getCallbackType());
        return jSONObject.toString();
    }

    @Override
    public String getUserInfo(String str) {
        JSONObject buildUserInfo = buildUserInfo();
        callJs(webView, str, 1, buildUserInfo.toString(), this.webParams.getCallbackType());
        return buildUserInfo.toString();
    }

    /**
     * Dispatches a JSON message {methodName, params, callBackID} to the public method of that
     * name. isEmpty ends up true when params is non-empty and not "{}", and isEmpty2 when
     * callBackID is non-empty. Both true gives the (params, id) overload, only params gives
     * (params), only the id gives (id), and neither gives ().
     */
    @Override
    public void postMessage(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("methodName");
            String optString = jSONObject.optString("params");
            // Holds the negation of TextUtils.isEmpty here, then is cleared again when params is
            // exactly "{}".
            boolean isEmpty = TextUtils.isEmpty(optString) ^ true;
            if (isEmpty) {
                isEmpty = !"{}".equals(optString);
            }
            String optString2 = jSONObject.optString("callBackID");
            boolean isEmpty2 = TextUtils.isEmpty(optString2) ^ true;
            Method method = null;
            // 按是否带参数、是否带回调 ID 选择对应的重载方法
            if (isEmpty) {
                if (!isEmpty2) {
                    // getMethod finds only public methods, inherited ones included; an unknown
                    // name or missing overload throws NoSuchMethodException into the catch.
                    method = getClass().getMethod(string, new Class[]{String.class});
                } else {
                    method = getClass().getMethod(string, new Class[]{String.class, String.class});
                }
            } else if (!isEmpty2) {
                method = getClass().getMethod(string, new Class[0]);
            } else {
                // E.g. {"methodName":"getUserInfo","callBackID":"cb1"} resolves here and invokes
                // getUserInfo("cb1").
                method = getClass().getMethod(string, new Class[]{String.class});
            }
            if (method != null) {
                method.setAccessible(true);
                if (isEmpty) {
                    if (!isEmpty2) {
                        method.invoke(this, new Object[]{optString});
                        return;
                    }
                    method.invoke(this, new Object[]{optString, optString2});
                } else if (isEmpty2) {
                    method.invoke(this, new Object[]{optString2});
                } else {
                    method.invoke(this, new Object[0]);
                }
            }
        } catch (Exception e) {
            // Parse errors, lookup failures and exceptions raised by the invoked method, wrapped
            // in InvocationTargetException, are printed and dropped.
            e.printStackTrace();
        }
    }

    /**
     * Only when Logger.debug is set, this toasts and then calls the page's showAdCallback; post
     * queues the loadUrl on the WebView's UI thread.
     */
    @Override
    public void showAd() {
        if (Logger.debug) {
            Toast.makeText(activity, "弹出广告,覆写盖方法然后处理回调", Toast.LENGTH_SHORT).show();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:showAdCallback()");
                }
            });
        }
    }
}
