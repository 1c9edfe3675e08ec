/*
 * Checks a server reply for an Alipay order and, if its signature holds, starts the Alipay SDK
 * call on a new thread. resultInfo is JSON holding a Base64 "content" and a "sign". The encoded
 * content is verified against sign, then decoded and read as JSON for "orderid" and
 * "alipaycontent". A failed check or an empty order id reports onPayStart(null, null) through the
 * dispatcher's listener.
 */
package pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import app.security.Base64Utils;
import app.pay2.PaySigner;

import app.support.Logger;

import java.io.IOException;
import java.util.List;

import k.a.g1.AppInfoUtil;

import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * 功能：
 * <li>阿里支付：正常的支付逻辑
 * </ul>
 */
public class AliPayOrderHandler {

	public static final String TAG = "d";

	// 阿里支付正常下单逻辑
	public static void handleNormalOrder(Activity activity, PayDispatcher dispatcher, String resultInfo, int type, List<MMCPayController.OrderIdListener> listeners) throws JSONException, IOException {

		// getString throws JSONException when a key is absent. That exception, and IOException
		// from decoding, propagate to the caller without any listener call.
		JSONObject jsonObject = new JSONObject(resultInfo);
		String content = jsonObject.getString("content");
		String sign = jsonObject.getString("sign");

		// 2. 验证订单安全
		boolean isvalid = PaySigner.verify(content, sign);

		// Verification runs on the still-encoded content, so nothing is decoded unless the
		// signature matches.
		if (isvalid) {
			byte[] byteArray = Base64Utils.decode(content);
			content = new String(byteArray, "UTF-8");
			Logger.debug(TAG, "[AliPay][Normal] 订单内容 ===> " + content);

			JSONObject object = new JSONObject(content);
			String orderId = object.getString("orderid");
			String orderInfo = object.getString("alipaycontent");

			// An empty order id stops here, before recordOrder is called or any thread is started.
			if (TextUtils.isEmpty(orderId)) {
				dispatcher.listener.onPayStart(null, null);
				return;
			}

			// The order id, type and listeners go to AppInfoUtil.recordOrder before the payment
			// thread starts.
			AppInfoUtil.recordOrder(listeners, orderId, type);

			// 3. 支付新的逻辑处理
			AliPayRunnable payRunnable = new AliPayRunnable(dispatcher, activity, orderInfo, orderId);
			// 在子线程中调用支付
			Thread payThread = new Thread(payRunnable);
			// 开启线程
			payThread.start();

		} else {
			Logger.warn(TAG, "[AliPay] verify error!" + resultInfo);
			dispatcher.listener.onPayStart(null, null);
		}
	}

}
