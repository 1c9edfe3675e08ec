/*
 * Holds the payment listener and the AliPayHandler that AliPayRunnable posts results to. The
 * handler is built with the same listener, so both report to one object.
 */
package pay.alipay;

import android.app.Activity;
import android.os.Handler;

import app.pay2.PayStepListener;

import oms.mmc.pay.MMCPayController;

/**
 * <ul>
 * 功能：
 * <li>支付方式：接收支付分发
 * <li>支付成功或者失败：提供统一监听器
 * </ul>
 */
public class PayDispatcher {
	
	public static final String TAG = "b";
	public PayStepListener listener;

	/**
	 * 阿里支付
	 */
	public Handler handler;



	/**
	 * 支付方式分发
	 */
	public PayDispatcher(Activity activity, PayStepListener listener) {
		this.listener = listener;
		// AliPayHandler relies on Handler's implicit no-argument constructor, which binds to the
		// current thread's Looper. The dispatcher must therefore be created on a thread that has
		// one, and results are handled there.
		this.handler = new AliPayHandler(activity, this.listener);

		// 监听器必须是 MMCPayController 的回调实现
		if (this.listener != null) {
			// For a non-null listener that does not implement
			// MMCPayController.PaymentResultHandler, this cast throws ClassCastException, so
			// construction itself enforces the rule.
			MMCPayController.PaymentResultHandler callback = (MMCPayController.PaymentResultHandler) this.listener;
		}
	}

}
