/*
 * Runs the blocking Alipay PayTask call away from the calling thread and posts its result to the
 * dispatcher's handler. The message carries what = 1, the raw result string as obj, and the order
 * id under "action_id". These are exactly the fields that AliPayHandler reads.
 */
package pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import app.support.Logger;

import com.alipay.sdk.app.PayTask;

public class AliPayRunnable implements Runnable {

	/**
	 * 支付请求字符串
	 */
	public final String payInfo;

	/**
	 * 支付的OrderID
	 */
	public final String orderId;

	/**
	 * 当前Activity
	 */
	public final Activity activity;

	public final PayDispatcher owner;


	/**
	 * 发起支付请求
	 * 
	 * @param ali_app_pay_api
	 *            阿里支付的请求字符串
	 */
	public AliPayRunnable(PayDispatcher owner, Activity activity, String ali_app_pay_api, String orderId) {
		this.owner = owner;
		this.activity = activity;
		this.payInfo = ali_app_pay_api;
		this.orderId = orderId;
	}

	/**
	 * PayTask.pay blocks until the Alipay flow returns, which is why this runs on its own thread.
	 */
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo, true);

		Logger.debug(PayDispatcher.TAG, "[AliPay] alipay orderid 订单ID : " + orderId);
		Logger.debug(PayDispatcher.TAG, "[AliPay] alipay orderinfo 订单信息 : " + payInfo);
		// 构造Message
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;

		// 传递orderId参数
		Bundle bundle = new Bundle();
		bundle.putString("action_id", orderId);
		msg.setData(bundle);
		// sendMessage hands the result to the handler's looper thread, where
		// AliPayHandler.handleMessage runs.
		owner.handler.sendMessage(msg);
	}

}
