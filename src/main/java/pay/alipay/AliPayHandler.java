/*
 * Turns the raw result string that AliPayRunnable posts to this handler into one call on the
 * PayStepListener. PayResult parses the string, its code is compared with the Alipay status
 * strings, and the order id comes from the message Bundle under "action_id". Messages whose what
 * is not 1 only trigger onPayResult. Any exception during handling ends in onPayStart(null, null).
 */
package pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.pay2.PayStepListener;

import app.support.Logger;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;

/**
 * <ul>
 * 功能：
 * <li>统一的阿里支付返回结果处理
 * </ul>
 */
public class AliPayHandler extends Handler {

	public static final String TAG = AliPayHandler.class.getSimpleName();
	public Activity activity;
	public PayStepListener listener;

	public AliPayHandler(Activity activity, PayStepListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
    @Override
	public void handleMessage(Message msg) {
		// Everything is caught, including a ClassCastException when msg.obj is not a String, so
		// the listener still hears about a bad message.
		try {
			final String result = (String) msg.obj;
			final Bundle bundle = msg.getData();
			String orderId;
			if (bundle != null) {
				orderId = bundle.getString("action_id");
			} else {
				orderId = "";
			}
			
			Logger.debug(PayDispatcher.TAG, "[AliPay] alipay result 支付宝返回结果 = " + result);
			
			// 支付返回结果，这里没有验证信息。
			PayResult payResult = new PayResult(result);

			String resultStatus = payResult.resultCode;

			// TextUtils.equals accepts null, so a result without a code gives false here and then
			// falls to the last branch as onPayStart(orderId, null).
			boolean isSuccess = TextUtils.equals(resultStatus, "9000");
			
			// Only AliPayRunnable sends what = 1. Any other what skips the status checks and goes
			// straight to onPayResult.
			if (msg.what == 1) {

				if (isSuccess) {
					// 告诉回调已经成功。
					if (listener != null) {
						listener.onPayRetry(orderId);
					}
				} else {
					// 判断resultStatus 为非'9000'则代表可能支付失败
					// 8000代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						// 支付结果确认中
						notifyListener(orderId);

						// The dialog needs the Activity as its context, so activity must be
						// non-null and usable here. Otherwise the exception lands in the catch
						// below, after onPayResult has already fired.
						String title = activity.getString(R.string.com_velviria_pay_tips);
						String msgs = activity.getString(R.string.com_velviria_pay_alipay_error_msg_confirm);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setTitle(title);
						builder.setMessage(msgs);
						builder.setPositiveButton(R.string.com_velviria_pay_confirm, null);
						builder.show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						// 用户取消了支付
						notifyListener(orderId);
					} else {
						// 其他值判断为支付失败
						if (listener != null) {
							// The raw status string is passed through unchanged; for example, a
							// code of "4000" becomes onPayStart(orderId, "4000").
							listener.onPayStart(orderId, resultStatus);
						}
					}
				}
			} else {
				notifyListener(orderId);
			}

		} catch (Exception e) {
			Logger.log(Log.ERROR, TAG, "支付宝回调出错", e);
			if (listener != null) {
				listener.onPayStart(null, null);
			}
		}

	}

	/**
	 * Null-safe wrapper used for the pending case, the cancelled case and for messages whose what
	 * is not 1.
	 */
	public void notifyListener(String orderId) {
		if (listener != null) {
			listener.onPayResult(orderId);
		}
	}

}
