/*
 * Builds and sends WeChat Pay requests. The constructor reads the WX_PAY_ID property and creates a
 * registered API. pay checks client support, parses the order token and fills a PayReq from app
 * properties and token fields. It then signs the request locally or reuses the server sign, sends
 * it and sets the isNeedRecover preference, and every failure path goes to notifyFailed.
 */
package m.a.i.wxpay;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import app.pay2.PayStepListener;
import app.support.AppUtils;
import app.support.Logger;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPayHelper {

    public IWXAPI api;
    public Activity activity;
    public PayStepListener payCallback;

    // 初始化
    public WxPayHelper(Activity activity, PayStepListener callback) {
        this.activity = activity;
        payCallback = callback;
        // TextUtils.isEmpty(null) is true, so the app id always comes from the WX_PAY_ID property.
        String appId = TextUtils.isEmpty(null) ? AppUtils.getAppProperty(activity, "WX_PAY_ID") : null;
        api = WxPayCallbackHandler.createApi(activity, appId, false, true);
    }

    /**
     * 支付
     *
     * @param activity    activity
     * @param paytoken    支付的内容
     * @param isLocalSign true:使用本地签名sign  false:微信返回的sign
     * @param orderId     订单号
     */
    public void pay(Activity activity, String orderId, String paytoken, boolean isLocalSign) {
        Logger.debug("WXPay", "[WXPay] WXPay orderid 订单ID : " + orderId);
        Logger.debug("WXPay", "[WXPay] WXPay orderinfo 订单信息 : " + paytoken);

        if (!isWxSupported()) {
            Toast.makeText(activity, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            notifyFailed(null, null);
            return;
        }

        try {
            JSONObject json = new JSONObject(paytoken);
            // A retcode other than 0 means the server reported an error; its retmsg is logged and
            // a failure is reported.
            if (json.getInt("retcode") == 0) {
                PayReq req = new PayReq();

                // As in the constructor, both ids are always read from app properties because
                // isEmpty(null) is true.
                boolean believeAppProperty = TextUtils.isEmpty(null);
                req.appId = believeAppProperty ? AppUtils.getAppProperty(activity, "WX_PAY_ID") : null;
                believeAppProperty = TextUtils.isEmpty(null);
                req.partnerId = believeAppProperty ? AppUtils.getAppProperty(activity, "WX_PARTNER_ID") : null;
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                // The anonymous LinkedHashMap reads req fields assigned above, so the sign must be
                // computed last. Its insertion order is alphabetical by key, which fixes the
                // signed string as
                // appid=..&noncestr=..&package=..&partnerid=..&prepayid=..&timestamp=..&key=..
                req.sign = isLocalSign ? createSign(new LinkedHashMap<String, String>() {
                    { // createSign parameter list;
                        put("appid", req.appId);
                        put("noncestr", req.nonceStr);
                        put("package", req.packageValue);
                        put("partnerid", req.partnerId);
                        put("prepayid", req.prepayId);
                        put("timestamp", req.timeStamp);
                    }
                }) : json.getString("sign");

                api.sendReq(req);
                // Reached only when building and sending the request did not throw.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", true).apply();
            } else {
                Logger.error("WXPay", "[WXPay] 返回错误" + json.getString("retmsg"));
                notifyFailed(null, null);
            }
        } catch (Exception e) {
            // Missing keys or malformed JSON in paytoken end up here and are reported as a
            // failure.
            notifyFailed(null, null);
            Logger.log(6, "WXPay", "[WXPay] json convert error", e);
        }
    }

    // 创建签名
    public final String createSign(Map<String, String> nameValuePairs) {
        // Joins each entry as key=value& in the map's iteration order, appends key= plus the
        // WX_API_KEY property, and returns the MD5 of those bytes as uppercase hex; for example,
        // the map {appid=A} with key K hashes "appid=A&key=K".
        StringBuilder sb = new StringBuilder();
        for (String k : nameValuePairs.keySet()) {
            sb.append(k).append('=').append(nameValuePairs.get(k)).append('&');
        }
        sb.append("key=").append(AppUtils.getAppProperty(activity, "WX_API_KEY"));
        byte[] bytes = sb.toString().getBytes();

        final char[] digit = "0123456789abcdef".toCharArray();
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] digestBytes = digest.digest();
            int length = digestBytes.length;
            char buf[] = new char[length * 2];
            // Each digest byte becomes two hex digits, high nibble first; byte 0x3F gives "3f", so
            // the 16-byte digest yields 32 characters.
            for (int i = 0, index = 0; i < length; i++) {
                byte b = digestBytes[i];
                buf[index++] = digit[(b >>> 4) & 0xf];
                buf[index++] = digit[b & 0xf];
            }
            md5 = new String(buf);
        } catch (Exception e) {
        }
        return md5.toUpperCase();
    }

    public boolean isWxSupported() {
        // Compares the API level reported by the client with a fixed minimum; pay refuses to send
        // the request below it.
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    public void notifyFailed(String id, String msg) {
        // Both arguments are ignored, so the listener always gets onPayStart(null, null).
        if (payCallback != null) payCallback.onPayStart(null, null);
    }
}
