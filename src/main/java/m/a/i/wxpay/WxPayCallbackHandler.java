/*
 * Creates the WeChat API object and processes signed order responses for WeChat Pay.
 * handleResponse follows the UnionPay flow: it checks the sign, Base64-decodes the content to
 * JSON, takes orderid and wxcontent, records the order, then calls WxPayHelper.pay. The debug flag
 * is passed as pay's isLocalSign argument, so in debug the request signature is computed locally.
 */
package m.a.i.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import k.a.g1.AppInfoUtil;
import app.security.Base64Utils;
import app.pay2.PaySigner;
import app.support.Logger;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付订单处理
 */
public class WxPayCallbackHandler {

    public static final String TAG = "b";

    public static IWXAPI createApi(Context context, String appid, boolean debug, boolean register) {
        Logger.debug(TAG, "[WXPay] 微信支付App ID:" + appid);

        IWXAPI api = WXAPIFactory.createWXAPI(context, appid, debug);
        // Registration is optional, and its boolean result is only logged, so the API is returned
        // even when registration fails.
        if (register) {
            boolean result = api.registerApp(appid);
            Logger.debug(TAG, "[WXPay] 把应用注册到微信结果:" + result);
        }
        return api;
    }

    // 响应
    public static void handleResponse(Activity activity, WxPayHelper helper, String result, int total,
                                      boolean debug, List<MMCPayController.OrderIdListener> callbacks)
            throws JSONException, IOException {
        JSONObject object = new JSONObject(result);
        String code = object.getString("content");
        String sign = object.getString("sign");

        if (!PaySigner.verify(code, sign)) {
            Logger.error(TAG, "[WXPay] verify error!" + result);
            helper.notifyFailed(null, null);
            return;
        }

        code = new String(Base64Utils.decode(code), "UTF-8");
        Logger.debug(TAG, "[WXPay][Normal] 订单内容 ===> " + code);
        object = new JSONObject(code);
        // getString throws JSONException when orderid or wxcontent is missing, so that case leaves
        // through the exception rather than notifyFailed; the check below catches only an id that
        // is present but empty.
        String orderId = object.getString("orderid");
        String payToken = object.getString("wxcontent");
        if (TextUtils.isEmpty(orderId)) {
            helper.notifyFailed(null, null);
            return;
        }
        Toast.makeText(activity, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
        Logger.debug(TAG, "存放微信支付的信息订单号:" + orderId);
        AppInfoUtil.recordOrder(callbacks, orderId, total); // 存放订单信息
        helper.pay(activity, orderId, payToken, debug);
    }
}
