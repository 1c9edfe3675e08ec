/*
 * Sends signed POST requests to the payment backend for two jobs: requesting an order id, and
 * uploading a finished Google purchase. Each body is JSON that buildPostRequest Base64-encodes and
 * signs with PaySigner. It is queued on RequestManager with a listener that parses the reply into
 * BaseData and then calls an inner ResultCallback. If a purchase upload fails, an equivalent
 * OrderTask is serialized into the OrderCache directory and SaveOrderService is started to resend
 * it. getInstance lazily creates one shared instance.
 */
package app.pay2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import app.net.request.ListenerStringRequest;
import app.security.Base64Utils;
import app.support.Logger;
import com.velviria.base.http.HttpRequest;
import vendor.http.client.core.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderTask;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.service.SaveOrderService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单的请求，以及Google订单发送到后台
 */
public class PayManager {

	public static final String TAG = "n";

	/**
	 * Set by getInstance. The constructor is public, so code that calls it directly gets a
	 * separate instance.
	 */
	public static PayManager instance;
	public Context mContext;
	public OrderCache mOrderCache;

	public PayManager(Context context) {
		// Only the application context is kept, so this long-lived object never holds an Activity.
		// Queued requests and service starts use it.
		mContext = context.getApplicationContext();
		mOrderCache = new OrderCache(mContext);
	}

	/**
	 * Double-checked locking creates the instance once. The first caller's context is used, and
	 * later context arguments are ignored.
	 */
	public static PayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Never returns null. An empty or null reply gives status 0 with "Empty Error!". Invalid JSON,
	 * or JSON missing "status" or "content", gives status 0 with the raw reply as content.
	 * Example: {"status":1,"content":"A1"} gives status 1 and content "A1".
	 */
	public static BaseData parseResponse(String responseString) {
		BaseData b = null;
		if (TextUtils.isEmpty(responseString)) {
			Logger.warn(TAG, "服务器返回内容为空");
			b = new BaseData();
			b.status = 0;
			b.content = "Empty Error!";
		} else {
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				Logger.d(TAG, "服务器返回内容:" + jsonObject.toString());
				b = new BaseData();
				b.status = jsonObject.getInt("status");
				b.content = jsonObject.getString("content");
			} catch (JSONException e) {
				String msg = "服务器返回的内容不能转换成Json失败";
				Logger.log(6, TAG, msg, (Throwable) e);
				b = new BaseData();
				b.status = 0;
				b.content = responseString;
			}
		}
		return b;
	}


	/**
	 * Listeners use this on network errors. It is the same value parseResponse returns for an
	 * empty reply.
	 */
	public static BaseData emptyResponse() {
		BaseData b = new BaseData();
		b.status = 0;
		b.content = "Empty Error!";
		return b;
	}

	/**
	 * Joins manufacturer, model, device, SDK level and release with '#'. For example, SDK 29 and
	 * release "10" end in "#29#10". buildOrderJson sends it as "system".
	 */
	public static String deviceInfo() {
		String sb = Build.MANUFACTURER +
				"#" +
				Build.MODEL +
				"#" +
				Build.DEVICE +
				"#" +
				Build.VERSION.SDK_INT +
				"#" +
				Build.VERSION.RELEASE;
		return sb;
	}

	/**
	 * isSuccess accepts only status 1. requestOrder also keeps the content as an order id when
	 * status is 2.
	 */
	public static class BaseData {
		public int status;
		public String content;

		public boolean isSuccess() {
			return status == 1;
		}

		@Override
		public String toString() {
			return "BaseData [status=" + status + ", content=" + content + "]";
		}

	}

	/**
	 * 请求订单
	 *
	 * @param content      {@link #buildOrderJson(String, String, String, String, String, String,
	 *                     String, String, String, String, String, int)}
	 * @param orderBuilder 订单ID监听
	 */
	public void requestOrder(Activity context, String content, MMCPayController.OrderIdListener orderBuilder) {
		MobclickAgent.onEvent(context, "mmc_order", "点击请求订单");

		// Non-cancelable, so the user waits until the reply callback dismisses it.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.com_velviria_pay_order_request));
		dialog.setCancelable(false);
		dialog.show();

		// The endpoint comes from PaySigner.decode applied to a fixed int table.
		String url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57, 121, 90, 71, 86, 121, 88, 50, 70, 107, 90, 69, 57, 121, 90, 71, 86, 121});

		// Dismisses the dialog first, so it closes whatever the outcome. The content counts as an
		// order id only for status 1 or 2. Status 0 logs a failure event, and any other value logs
		// a success event. Example: status 2 with "X" gives onOrderId("X", 2). Status 3 gives
		// onOrderId(null, 3).
		ResultCallback<BaseData> resultBuilder = new ResultCallback<BaseData>() {
			@Override
			public void onResult(BaseData r) {
				dialog.dismiss();
				int payId = r.status;
				String orderId = r.content;
				if (payId != 1 && payId != 2) {
					orderId = null;
				}

				if (payId == 0) {
					MobclickAgent.onEvent(context, "mmc_order", "请求订单失败");
				} else {
					MobclickAgent.onEvent(context, "mmc_order", "请求订单成功");
				}
				if (orderBuilder != null) {
					orderBuilder.onOrderId(orderId, r.status);
				}
			}
		};

		// 7000 ms timeout and no retries.
		HttpRequest request = buildPostRequest(content, url, 7000, 0);

		RequestManager queue = RequestManager.getInstance(mContext);
		OrderRequestCallback callback = new OrderRequestCallback(this, resultBuilder);
		queue.add(new ListenerStringRequest(request, callback), null);
	}


	/**
	 * 把订单参数组合成json
	 *
	 * @param terminalType 终端类型
	 * @param productId    产品ID
	 * @param serverId     服务ID
	 * @param payId        支付方式
	 * @param userName     用户名
	 * @param sn           设备唯一标识
	 * @param counryCode   国家编号
	 * @return 订单json
	 */

	public static JSONObject buildOrderJson(String terminalType,
	                                        String productId,
	                                        String serverId,
	                                        String content,
	                                        String channel,
	                                        String payId,
	                                        String userName,
	                                        String sn,
	                                        String counryCode,
	                                        String prizeid,
	                                        String online_id,
	                                        int order_platform_id) {
		// If put throws, the error is logged and the partly filled object is returned. "prizeid"
		// is added only when non-empty. "online_id" and "order_platform_id" are added together,
		// only when online_id is non-empty.
		JSONObject orderContent = new JSONObject();
		try {
			orderContent.put("terminaltype", terminalType);
			orderContent.put("productid", productId);
			orderContent.put("serverid", serverId);
			orderContent.put("channel", channel);
			orderContent.put("pay_id", payId);
			orderContent.put("username", userName);
			orderContent.put("servicecontent", content);
			orderContent.put("devicesn", sn);
			orderContent.put("countrycode", counryCode);
			orderContent.put("system", deviceInfo());
			orderContent.put("is_new", "1");

			if (!TextUtils.isEmpty(prizeid)) {
				orderContent.put("prizeid", prizeid);
			}
			if (!TextUtils.isEmpty(online_id)) {
				orderContent.put("online_id", online_id);
				orderContent.put("order_platform_id", order_platform_id);
			}

		} catch (Exception e) {
			Logger.log(6, TAG, "getOrderContentJsonObject方法执行出错", e);
		}
		return orderContent;
	}

	/**
	 * 发送GOOGLE支付成功的消息到后台，失败时缓存订单并由SaveOrderService重发
	 */

	public void sendGooglePurchase(final String orderNumber, int responseCode, String purchaseData,
	                               String signature, final String promocode, final GooglePayHolder l) {

		// Collects a trace of the upload flow. It is sent as a single analytics event once the
		// reply arrives.
		final StringBuilder sb = new StringBuilder();
		sb.append("支付成功，开始发送Google订单到后台===>");

		// If developerPayload parses as GooglePayExtra, it is replaced with extra.toPayload() and
		// purchaseData is reserialized. If purchaseData is not JSON or has no developerPayload,
		// the error is printed and the original string is sent.
		try {
			JSONObject object = new JSONObject(purchaseData);

			String payload = object.getString("developerPayload");
			GooglePayExtra extra = GooglePayExtra.parse(payload);
			if (extra != null) {
				String orderContent = extra.toPayload();
				object.put("developerPayload", orderContent);
				purchaseData = object.toString();
			}

			String orderNumber1 = object.getString("developerPayload");
			sb.append("===>订单号:" + orderNumber1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.d(TAG, "GooglePay async send data to server:" + purchaseData);
		JSONObject paramsObject = new JSONObject();
		try {
			// The purchase JSON is Base64-encoded here, and buildPostRequest Base64-encodes the
			// whole params object again.
			paramsObject.put("INAPP_PURCHASE_DATA", Base64Utils.encode(purchaseData.getBytes()));
			paramsObject.put("INAPP_DATA_SIGNATURE", signature);
			paramsObject.put("RESPONSE_CODE", responseCode);
			if (!TextUtils.isEmpty(null)) {
				paramsObject.put("promocode", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Final because the failure branch re-signs this same body for the resend.
		final String content = paramsObject.toString();

		// The OrderTask below is built from an identical int table, so a resend goes to this same
		// endpoint.
		String url = PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57, 121, 90, 71, 86, 121, 88, 50, 100, 118, 98, 50, 100, 115, 90, 88, 66, 115, 89, 88, 107, 61});

		ResultCallback<BaseData> resultBuilder = new ResultCallback<BaseData>() {
			@Override
			public void onResult(BaseData r) {
				// Only status 1 counts as uploaded. Any other status, including the network-error
				// value, takes the resend path.
				if (r.isSuccess()) {
					sb.append("===>改变订单状态成功");
					MobclickAgent.onEvent(mContext, "mmc_gm_pay_send_order_flow", sb.toString());
					if (l != null) {
						// l must be an OnlineOrderCallback, or this cast throws.
						OnlineOrderCallback notifier = (OnlineOrderCallback) l;
						notifier.onPaySuccess(notifier.purchase);
					}
					Logger.d(TAG, "Gm支付通知改变服务器状态成功!!!");

				} else {
					sb.append("===>改变订单状态失败");
					MobclickAgent.onEvent(mContext, "mmc_gm_pay_send_order_flow", sb.toString());
					if (l != null) {
						OnlineOrderCallback notifier = (OnlineOrderCallback) l;
						// The failure is reported with code "50000" before the resend is queued.
						notifier.onPayFail(notifier.purchase, "50000");
					}

					// These are the same appkey, content and sign fields that buildPostRequest
					// produces for this body, plus order_id, so the resend replays the same signed
					// upload.
					HashMap<String, String> params = new HashMap<>();
					params.put("appkey", PaySigner.getAppKey());
					String base64Data = Base64Utils.encode(content.getBytes());
					String sign = PaySigner.sign(base64Data);
					params.put("content", base64Data);
					params.put("sign", sign);
					params.put("order_id", orderNumber);

					OrderTask task = new OrderTask(
							PaySigner.decode(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57, 121, 90, 71, 86, 121, 88, 50, 100, 118, 98, 50, 100, 115, 90, 88, 66, 115, 89, 88, 107, 61}),
							"post",
							params);

					// 把失败的订单序列化保存，等待重发
					String key = task.getKey();
					// The file is named by the task key. An existing file is kept and not
					// overwritten, so one key is stored only once. An IOException is only printed.
					File file = new File(mOrderCache.orderDir, key);
					if (!file.exists()) {
						try {
							FileOutputStream stream = new FileOutputStream(file);
							ObjectOutputStream objectStream = new ObjectOutputStream(stream);
							objectStream.writeObject(task);
							objectStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Starts the resend service even if writing the file failed.
					refresh();
				}
			}
		};

		// order_id is added after the request is built, so it travels as a separate parameter
		// outside the signed content.
		HttpRequest request = buildPostRequest(content, url, 7000, 0);
		request.builder.params.put("order_id", orderNumber);

		RequestManager queue = RequestManager.getInstance(mContext);
		GooglePaySendCallback callback = new GooglePaySendCallback(this, resultBuilder);
		queue.add(new ListenerStringRequest(request, callback), null);
	}

	/** Resends the cached Google orders whose upload failed (SaveOrderService). */
	public void refresh() {
		Intent intent = new Intent();
		intent.setClass(mContext, SaveOrderService.class);
		// From API 26 a background start needs startForegroundService, and the started service
		// then has to call startForeground.
		if (Build.VERSION.SDK_INT >= 26) {
			mContext.startForegroundService(intent);
		} else {
			mContext.startService(intent);
		}
	}

	/**
	 * i is the timeout in ms and i2 the maximum number of retries, with backoff multiplier 1. The
	 * body is str's bytes in the platform charset, Base64-encoded, and the sign is computed over
	 * that Base64 text. method 1 is POST in Volley.
	 */
	public static HttpRequest buildPostRequest(String str, String url, int i, int i2) {
		Logger.d(TAG, "[Pay] [Req] 请求POST内容 : " + str);
		String appKey = PaySigner.getAppKey();
		String base64Data = Base64Utils.encode(str.getBytes());
		String sign = PaySigner.sign(base64Data);

		Logger.d(TAG, "[Pay] [Req] 请求URL : " + url);
		HttpRequest.Builder builder = new HttpRequest.Builder(url);
		builder.retryPolicy = new DefaultRetryPolicy(i, i2, 1f);
		builder.method = 1;
		builder.params.put("appkey", String.valueOf(appKey));
		builder.params.put("content", base64Data);
		builder.params.put("sign", String.valueOf(sign));

		HttpRequest request = builder.build();

		// Full parameter values are logged only when debug logging is on.
		if (Logger.debug) {
			Logger.d(TAG, "[Pay] [Req] 请求参数 appkey : " + appKey);
			Logger.d(TAG, "[Pay] [Req] 请求参数 content : " + base64Data);
			Logger.d(TAG, "[Pay] [Req] 请求参数 sign : " + sign);
		}
		return request;
	}

	/**
	 * 网络请求结果回调
	 */

	public interface ResultCallback<T> {
		void onResult(T t);
	}

	/**
	 * Empty marker type. sendGooglePurchase casts a non-null holder to OnlineOrderCallback.
	 */
	public interface GooglePayHolder {

	}
}
