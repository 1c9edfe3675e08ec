/*
 * Turns a signed server response into a UnionPay launch. It checks the sign against the content,
 * Base64-decodes the content as UTF-8 JSON, records the order with the callbacks and total, then
 * hands tn, mode and orderId to UnionPayHelper.startPay. A failed check or an empty orderId
 * reports failure and stops, while malformed JSON or decode errors are thrown to the caller.
 */
package m.a.i.unionpay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import k.a.g1.AppInfoUtil;
import app.security.Base64Utils;
import app.pay2.PaySigner;
import app.support.Logger;

import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayResponseHandler {
    public static final String TAG = "b";

    public static void handleResponse(Activity activity, UnionPayHelper helper, String result, int total,
                                      List<MMCPayController.OrderIdListener> callbacks) throws JSONException, IOException {
        JSONObject object = new JSONObject(result);
        String code = object.getString("content");
        String sign = object.getString("sign");

        if (!PaySigner.verify(code, sign)) {
            Logger.error(TAG, "[UnionPay] verify error!" + result);
            helper.notifyFailed(null, null);
            return;
        }

        code = new String(Base64Utils.decode(code), "UTF-8");
        Logger.debug(TAG, "[UnionPay][Normal] 订单内容 ===> " + code);
        object = new JSONObject(code);
        // optString yields an empty string for a missing key, so only orderId is checked before
        // the launch.
        String tn = object.optString("tn");
        String mode = object.optString("mode");
        String orderId = object.optString("orderId");
        if (TextUtils.isEmpty(orderId)) {
            helper.notifyFailed(null, null);
            return;
        }
        AppInfoUtil.recordOrder(callbacks, orderId, total);

        helper.startPay(activity, tn, mode, orderId);
    }
}
