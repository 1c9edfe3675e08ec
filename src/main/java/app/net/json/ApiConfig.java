/*
 * Builds and sends the payment service's HTTP calls through OkGo: each request gets a URL for the
 * current host, an HMAC-signed Authorization header from buildAuthHeaders and app headers from
 * buildAppHeaders, then its endpoint-specific params. Static fields hold shared configuration:
 * hmacUsername and hmacSecret must be set before any request is built, sandboxMode switches host
 * and scheme, and marketId is filled lazily and then cached. registerInstallation persists an
 * installation id in KvStore, and createOrderWithInstallation reuses it until the app version
 * changes. Most calls hand results to a ResultCallback and drop them when isActivityInvalid
 * reports true; some failures are also sent through reportPayError.
 */
package app.net.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import g.i.a.d.f_2;

import app.pay.fragment.ResultCallback;
import app.pay.fragment.WeChatPayHelper;
import app.security.Base64Utils;
import app.support.AppUtils;
import app.support.KvStore;
import app.support.Logger;
import k.a.g1.AppInfoUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class ApiConfig {

    /**
     * 不设置或者设置为 null
     * 则会自动读取 AndroidManifest.xml 中的 meta-data
     * */
    public static String marketId;

    /**
     * 设置为 true 时候会使用 http 以及 sandbox 域名
     * */
    public static boolean sandboxMode = false;

    /**
     * Key id written into the Authorization header. buildAuthHeaders throws
     * IllegalArgumentException while this or hmacSecret is empty, so both must be set before any
     * request is built.
     */
    public static String hmacUsername = null;

    /**
     * Its UTF-8 bytes form the HMAC-SHA1 key; only the Base64 signature derived from it is placed
     * in headers.
     */
    public static String hmacSecret = null;

    /**
     * Logs a MobclickAgent event whose text joins the request URL and the message parsed from the
     * response. Exceptions from parsing or reporting are swallowed, so a reporting problem cannot
     * disturb the caller's flow.
     */
    public static void reportPayError(Context context, Request request, g.i.a.i.a response) {
        try {
            MobclickAgent.onEvent(context, "V3_pay_error_msg", "接口："+request.getUrl() +"，错误信息：" + g.i.a.k.ResponseParser.parse(response).message);
        } catch (Exception ignore) {

        }
    }

    /**
     * Signs one request: the host goes into Host, the current time into Date, and an HMAC-SHA1
     * over the date and request line into Authorization. The path passed here must be the one the
     * server sees, without scheme, host or query, because params attached later are not part of
     * the signed text.
     */
    public static HttpHeaders buildAuthHeaders(String host, String method, String path) {

        HttpHeaders header = new HttpHeaders();

        // Checked before anything else, so a missing credential fails immediately instead of
        // producing an unsigned request.
        if (TextUtils.isEmpty(hmacUsername) || TextUtils.isEmpty(hmacSecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }

        header.put("Host", host);

        String date;
        // Locale.US keeps the day and month names in English, and the GMT zone makes the value
        // independent of the device's time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentTimeFull = new Date();
        date = formatter.format(currentTimeFull);
        // The same string goes into both the Date header and the signed text, so the two always
        // agree for this request.
        header.put("Date", date);

        String hmacUsername = ApiConfig.hmacUsername;
        String hmacSecret = ApiConfig.hmacSecret;

        // For method GET and path /order_app/coupons this yields "GET /order_app/coupons
        // HTTP/1.1".
        String requestLine = String.format("%1$s %2$s %3$s", method, path, "HTTP/1.1");

        String authorizationTemplate = "hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"";

        // The signed text is the lower-case date line, a newline, then the request line, matching
        // the headers="date request-line" list declared in the Authorization value.
        String endecrysBody = String.format("date: %1$s\n%2$s", date, requestLine);
        Logger.d("Header", "EncryptHeader===>" + endecrysBody);

        String authorization = null;
        try {
            byte[] secretyBytes = hmacSecret.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(secretyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] text =endecrysBody.getBytes("UTF-8");

            byte[] sign = mac.doFinal(text);
            // Base64 of the 20-byte HMAC-SHA1 digest; this string becomes the signature field.
            String signResult = Base64Utils.encode(sign, 0, sign.length);

            // Produces hmac username="<user>",algorithm="hmac-sha1",headers="date
            // request-line",signature="<base64>".
            authorization = String.format(authorizationTemplate,hmacUsername, "hmac-sha1", "date request-line", signResult);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        header.put("Authorization", authorization);

        Logger.d("Header", "Header Host===>" + host);
        Logger.d("Header", "Header Date===>" + date);
        Logger.d("Header", "Header Authorization===>" + authorization);

        return header;
    }

    /**
     * Returns app identification headers: version name, market id and device id. The market id is
     * resolved only while marketId is empty; once set, every later call reuses the cached static
     * value.
     */
    public static HttpHeaders buildAppHeaders(Context context) {
        if (TextUtils.isEmpty(marketId)) {
            // Lookup order is the AppUtils property MARKET_ID, then the manifest meta-data integer
            // MARKET_ID, then the literal "2".
            String appProperty = AppUtils.getAppProperty(context, "MARKET_ID");

            if (TextUtils.isEmpty(appProperty)) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);

                    // getInt returns 2 when the key is missing. If metaData itself is null, the
                    // resulting exception is caught and the value becomes null, which falls
                    // through to "2" below.
                    appProperty = String.valueOf(appInfo.metaData.getInt("MARKET_ID", 2));
                } catch (Exception ignore) {
                    appProperty = null;
                }
            }

            marketId = appProperty;

            if (TextUtils.isEmpty(marketId)) {
                marketId = "2";
            }
        }

        HttpHeaders header = new HttpHeaders();

        PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
        // A null PackageInfo sends "Unknown" instead of failing.
        header.put("X-Talvavan-App-Version", packageInfo == null ? "Unknown" : packageInfo.versionName);
        header.put("X-Talvavan-App-Store", marketId);

        header.put("X-Talvavan-App-DeviceId", AppInfoUtil.getDeviceId(context));

        return header;
    }

    /**
     * Builds, without executing, a signed GET for /order_app/orders/<orderId>, shared by
     * fetchOrder and pollOrder; the caller chooses the response type T.
     */
    public static <T> GetRequest<T> buildGetOrderRequest(Context context, String tag, String orderId, String userId) {
        String url = "/order_app/orders/" + orderId;

        GetRequest<T> request = new GetRequest<T>(buildUrl(url));
        request.tag(tag);

        // Signing happens before params are attached, so only the path, not the query string, is
        // covered by the signature.
        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));

        // user_id is sent even when empty, as it is for pollOrder, which passes "".
        request.params("user_id", userId);

        // visitor_id is added only when userId is empty and a stored visitor id exists.
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(KvStore.getValue("visitor_id_sp_key", ""))) {
            request.params("visitor_id", KvStore.getValue("visitor_id_sp_key",""));
        }
        // product_id and attribution_id come from KvStore and are sent only when non-empty.
        if (!TextUtils.isEmpty(KvStore.getValue("ltv_id_sp_key", ""))) {
            request.params("product_id", KvStore.getValue("ltv_id_sp_key", ""));
        }

        if (!TextUtils.isEmpty(KvStore.getValue("attribute_id_sp_key", ""))) {
            request.params("attribution_id", KvStore.getValue("attribute_id_sp_key",""));
        }
        return request;
    }

    /**
     * Posts a new order built from PayParams, with most fields sent only when non-empty, and hands
     * the decoded PayOrderModel or null to callback. The installation id is sent as is;
     * createOrderWithInstallation fills it in first.
     */
    public static void createOrder(final Context context, String tag, final PayParams params, final ResultCallback<PayOrderModel> callback) {
        final String url = "/order_app/orders";

        final PostRequest<PayOrderModel> request = new PostRequest<>(buildUrl(url));
        request.tag(tag);

        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));


        request.params("installation_id", params.getInstallationId());

        // ProductListCallback supplies the Gson type for the product list. A malformed product
        // string is printed and treated as no products, so products is sent as "[]".
        Type type = new ProductListCallback().getType();
        List<PayParams.Products> products;
        try {
            products = (List<PayParams.Products>) JsonUtil.gson.fromJson(params.getProductString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            products = null;
        }

        JsonArray productArray = new JsonArray();
        if (products != null)
        for (PayParams.Products product : products) {
            JsonObject jsonObject = new JsonObject();
            // Each product becomes {"id":..., "parameters":...}, where parameters is sent as its
            // toString() text rather than as a nested object, and is omitted when null.
            jsonObject.addProperty("id", product.getId());
            if (product.getParameters() != null)
                jsonObject.addProperty("parameters", product.getParameters().toString());

            productArray.add(jsonObject);
        }
        request.params("products", productArray.toString());

        // A record_id replaces entity_name and entity_attributes; the two groups are never both
        // sent.
        if (!TextUtils.isEmpty(params.getRecordId())) {
            request.params("record_id", params.getRecordId());
        } else {
            request.params("entity_name", params.getEntityName());

            request.params("entity_attributes", JsonUtil.toJson(params.getEntityAttributes()));
        }

        request.params("module", params.getModule());

        if (!TextUtils.isEmpty(params.getUserId())) {
            request.params("user_id", params.getUserId());
        }

        // Same visitor, product and attribution rules as in buildGetOrderRequest.
        if (TextUtils.isEmpty(params.getUserId()) && !TextUtils.isEmpty(KvStore.getValue("visitor_id_sp_key", ""))) {
            request.params("visitor_id", KvStore.getValue("visitor_id_sp_key",""));
        }
        if (!TextUtils.isEmpty(KvStore.getValue("ltv_id_sp_key", ""))) {
            request.params("product_id", KvStore.getValue("ltv_id_sp_key", ""));
        }
        if (!TextUtils.isEmpty(KvStore.getValue("attribute_id_sp_key", ""))) {
            request.params("attribution_id", KvStore.getValue("attribute_id_sp_key",""));
        }

        if (!TextUtils.isEmpty(params.getSubject())) {
            request.params("subject", params.getSubject());
        }

        if (!TextUtils.isEmpty(params.getDescription())) {
            request.params("description", params.getDescription());
        }

        // The amount is sent as a float. Exactly 0.01 is sent only while Logger.debug is on;
        // otherwise custom_amount is left out for that value.
        if (params.getCustomAmount() != null) {
            // 0.01 的金额只在调试模式下提交
            boolean is001Paying = params.getCustomAmount().floatValue()==0.01f;

            if (is001Paying && Logger.debug) {
                request.params("custom_amount", params.getCustomAmount().floatValue());
            } else if (!is001Paying) {
                request.params("custom_amount", params.getCustomAmount().floatValue());
            }
        }

        if (!TextUtils.isEmpty(params.getCouponId())) {
            request.params("coupon_id", params.getCouponId());
        }

        if (!TextUtils.isEmpty(params.getExtendInfo())) {
            request.params("extend_info", params.getExtendInfo());
        }


        // channel is sent unconditionally, unlike the optional fields around it.
        request.params("channel", params.getChannel());

        if (!TextUtils.isEmpty(params.getLocation())) {
            request.params("location", params.getLocation());
        }

        // The price pair is sent only when both values are non-empty; one without the other is
        // dropped.
        if (!TextUtils.isEmpty(params.getPriceProductId()) && !TextUtils.isEmpty(params.getPriceType())) {
            request.params("price_product_id", params.getPriceProductId());
            request.params("price_type", params.getPriceType());
        }

        request.execute(new JsonCallback<PayOrderModel>(){

            @Override
            public void d(g.i.a.i.a<PayOrderModel> response) {
                // Results are dropped when isActivityInvalid reports true for context.
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    // d forwards response.a unchanged.
                    callback.onResult(response.a);
                }
            }

            @Override
            public void c(g.i.a.i.a<PayOrderModel> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    // c first gives callback null, then logs the failure through reportPayError.
                    callback.onResult(null);
                }

                reportPayError(context, request, response);
            }
        });
    }

    public static String buildUrl(String url) {
        return buildUrlForHost(url, getHost());
    }

    public static String buildUrlForHost(String url, String host) {
        return (sandboxMode ? "http://" : "https://") + host + url;
    }

    /**
     * sandboxMode is read on every call, so changing it affects requests built afterwards. The
     * Host header and the URL stay on the same host because both use this method.
     */
    public static String getHost() {
        if (sandboxMode) {
            return "sandbox-api.payservice.example";
        } else {
            return "api.payservice.example";
        }
    }

    /**
     * Posts the installation id and user id to link them. callback gets true only when the int
     * from response.a() lies in 200..299, and false otherwise or from c.
     */
    public static void bindAccount(final Context context, String tag, String installationId, final String userId, final ResultCallback<Boolean> callback) {
        final String url = "/order_app/bind/account";

        final PostRequest<String> request = new PostRequest<>(buildUrl(url));
        request.tag(tag);

        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));

        request.params("installation_id", installationId);
        request.params("user_id", userId);

        request.execute(new f_2() {
            @Override
            public void d(g.i.a.i.a<String> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                int statusCode = response.a();

                if (statusCode >= 200 && statusCode < 300) {
                    if (callback == null) {
                        return;
                    }

                    callback.onResult(true);
                    return;
                }

                if (callback == null) {
                    return;
                }
                callback.onResult(false);
            }

            @Override
            public void c(g.i.a.i.a<String> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public static void createOrderWithInstallation(final Context context, final String tag, final PayParams params, final ResultCallback<PayOrderModel> callback) {
        // An installation id already in params is used directly; otherwise a stored id is reused
        // only if it was saved for the current app version.
        if (TextUtils.isEmpty(params.getInstallationId())) {
            String versionId = KvStore.getValue("talvavan_pay_version_id", "");
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
            String appVersion = packageInfo == null ? "Unknown" : packageInfo.versionName;
            String installedId = null;
            // Example: a stored version "1.2" with a current versionName "1.3" leaves installedId
            // null, so a new installation is registered.
            if (versionId.equals(appVersion)) {
                installedId = KvStore.getValue("talvavan_pay_installed_id", "");
            }

            if (TextUtils.isEmpty(installedId)) {
                // Order creation waits for registration. An empty installation id ends the chain
                // with callback.onResult(null) and no order request.
                registerInstallation(context, tag, new ResultCallback<String>() {
                    @Override
                    public void onResult(String installationId) {
                        if (TextUtils.isEmpty(installationId)) {
                            callback.onResult(null);
                        } else {
                            params.setInstallationId(installationId);

                            createOrder(context, tag, params, callback);
                        }
                    }
                });
            } else {
                params.setInstallationId(installedId);

                createOrder(context, tag, params, callback);
            }
        } else {
            createOrder(context, tag, params, callback);
        }
    }

    /**
     * Fetches the user's coupons for appId, sorted by expired_at ascending; callback receives the
     * parsed list, or null from c.
     */
    public static void fetchCoupons(final Context context, String tag, String userId, String appId, String prizeRule, String extend1, String extend2, final ResultCallback<List<CouponModel>> callback) {
        final String url = "/order_app/coupons";

        // The TypeToken captures List<CouponModel> at runtime so that JsonCallback can decode the
        // generic list.
        Type type = new TypeToken<List<CouponModel>>(){}.getType();

        final GetRequest<List<CouponModel>> request = new GetRequest<>(buildUrl(url));
        request.tag(tag);

        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));

        request.params("user_id", userId);
        request.params("app_id", appId);

        if (!TextUtils.isEmpty(prizeRule)) {
            request.params("prizerule", prizeRule);
        }

        if (!TextUtils.isEmpty(extend1)) {
            request.params("extend1", extend1);
        }

        if (!TextUtils.isEmpty(extend2)) {
            request.params("extend2", extend2);
        }

        request.params("order_by", "expired_at");
        request.params("sort", "asc");

        request.execute(new JsonCallback<List<CouponModel>>(type) {
            @Override
            public void d(g.i.a.i.a<List<CouponModel>> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(response.a);
                }
            }

            @Override
            public void c(g.i.a.i.a<List<CouponModel>> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });

    }

    /**
     * Registers this device, then stores the returned id together with the app version in KvStore,
     * which createOrderWithInstallation checks before registering again.
     */
    public static void registerInstallation(final Context context, String tag, final ResultCallback<String> callback) {
        final String url = "/order_app/installations";

        final PostRequest<String> request = new PostRequest<>(buildUrl(url));
        request.tag(tag);

        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));

        request.params("system", "Android");
        request.params("system_version", Build.VERSION.RELEASE);
        request.params("device_brand", Build.BRAND);
        request.params("device_model", Build.MODEL);

        request.params("device_sn", AppInfoUtil.getDeviceId(context));
        request.params("device_name", Build.MANUFACTURER);
        // region and language come from the current configuration locale; for example, en_US gives
        // US and en.
        request.params("region", context.getResources().getConfiguration().locale.getCountry());
        request.params("language", context.getResources().getConfiguration().locale.getLanguage());
        request.params("timezone", TimeZone.getDefault().getID());

        request.execute(new f_2() {
            @Override
            public void d(g.i.a.i.a<String> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                try {
                    // The body must be a JSON object with a string id. Any exception is printed
                    // and the code falls through to onResult(null).
                    JSONObject resultObject = new JSONObject(response.a);
                    String installationId = resultObject.getString("id");

                    KvStore.putValue("talvavan_pay_installed_id", installationId);

                    // Saving the version with the id lets a later app update force a fresh
                    // registration.
                    KvStore.putValue("talvavan_pay_version_id", AppInfoUtil.getVersionName(context));

                    if (callback != null) {
                        callback.onResult(installationId);
                        // Returning here keeps callback from being called a second time below.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void c(g.i.a.i.a<String> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Posts the verifyCode argument as type, along with the order and channel ids, to the charge
     * endpoint. The caller's f_2 handles the raw string response, and no tag is set.
     */
    public static void charge(Context context, String verifyCode, String channelId, String orderId, f_2 callback) {
        String host = getHost();
        final String url = buildUrlForHost("/order_app/iap/charge", host);

        PostRequest<String> request = new PostRequest<>(url);
        // The signed path must equal the path used in the URL above, so the literal appears twice.
        request.headers(buildAuthHeaders(host, request.getMethod().toString(), "/order_app/iap/charge"));
        request.headers(buildAppHeaders(context));

        request.params("type", verifyCode);
        request.params("order_id", orderId);
        request.params("channel_id", channelId);

        request.execute(callback);
    }

    /**
     * Gets the channels configured for appId. Unlike createOrder, c passes response.a on instead
     * of null, then reports the failure.
     */
    public static void fetchPayChannels(final Context context, String tag, String appId, final ResultCallback<ResultModel<PayChannelModel>> callback) {
        final String url = "/order_app/apps/" + appId + "/channels";

        final GetRequest<ResultModel<PayChannelModel>> request =  new GetRequest<>(buildUrl(url));
        request.tag(tag);

        request.headers(buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        request.headers(buildAppHeaders(context));

        request.execute(new JsonCallback<ResultModel<PayChannelModel>>() {

            @Override
            public void d(g.i.a.i.a<ResultModel<PayChannelModel>> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(response.a);
                }
            }

            @Override
            public void c(g.i.a.i.a<ResultModel<PayChannelModel>> response) {
                if (WeChatPayHelper.isActivityInvalid(context))
                    return;

                if (callback != null) {
                    callback.onResult(response.a);
                }

                reportPayError(context, request, response);
            }
        });
    }

    /**
     * Fetches one order through buildGetOrderRequest; like fetchPayChannels, c forwards response.a
     * before reporting the failure.
     */
    public static void fetchOrder(Context context, String tag, String orderId, String userId, final ResultCallback<PayOrderModel> callback) {
        final Context mContext = context;

        final GetRequest<PayOrderModel> request = buildGetOrderRequest(context, tag, orderId, userId);

        request.execute(new JsonCallback<PayOrderModel>() {

            @Override
            public void d(g.i.a.i.a<PayOrderModel> response) {
                if (WeChatPayHelper.isActivityInvalid(mContext))
                    return;

                if (callback != null) {
                    callback.onResult(response.a);
                }
            }

            @Override
            public void c(g.i.a.i.a<PayOrderModel> response) {
                if (WeChatPayHelper.isActivityInvalid(mContext))
                    return;

                if (callback != null) {
                    callback.onResult(response.a);
                }

                reportPayError(mContext, request, response);
            }
        });
    }

    /**
     * Starts or continues polling an order. attempt is carried into PollingOrderCallback, which
     * decides whether to retry after 1.5 s or deliver the result.
     */
    public static void pollOrder(Context context, String tag, Handler handler, String orderId, int attempt, final ResultCallback<PayOrderModel> callback) {
        // userId is passed as "", so user_id is sent empty and a stored visitor id is added if one
        // is present.
        final GetRequest<PayOrderModel> request = buildGetOrderRequest(context, tag, orderId, "");

        request.execute(new PollingOrderCallback(context, attempt, callback, handler, tag, orderId, request));
    }
}
