/*
 * Drives a payment. startPay builds an add-order JSON body for the flow held in the static flow
 * field and hands it to PayManager with an OrderRequestCallback. PaymentResultHandler turns
 * pay-step events (start, result, retry) into add-order tasks or caller callbacks. Every callback
 * to the caller's PayCallback is posted to the main looper, and a PayResultListener also receives
 * the order id. The payParams set by startPay is shared state: the handler prefers it over the raw
 * order string, and the listener registered in the constructor copies any order id it is given
 * into it. ServiceContent travels as Base64-encoded JSON in the request and as a Parcelable
 * between components.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import k.a.g1.AppInfoUtil;
import app.support.Logger;
import lib.core.pay.AddOrderTask;
import app.security.Base64Utils;
import lib.core.pay.OrderRequestCallback;
import app.pay2.PayManager;
import app.pay2.PayStepListener;
import pay.alipay.AliPayOrderHandler;
import pay.alipay.PayDispatcher;
import lib.common.config.ChannelHelper;
import pay.googleplay.GooglePayCallback;
import m.a.i.unionpay.UnionPayHelper;
import m.a.i.wxpay.WxPayCallbackHandler;
import m.a.i.wxpay.WxPayHelper;
import app.helper.RequestHelper;

import oms.mmc.pay.gmpay.GooglePayExtra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付流程控制类
 */
public class MMCPayController {

    public static final String LOG_TAG = "MMCPayController";

    public Context context;  // 上下问对象
    public PayManager payManager; // 支付流程管理
    // Handlers
    public WxPayHelper wxPayHandler;
    public PayDispatcher alipayHandler;
    public UnionPayHelper unionPayHandler;
    public PayCallback payCallback;  // 支付结果回调
    public Handler mainHandler;
    public PayIntentParams payParams;
    public PaymentResultHandler orderListener;
    public List<OrderIdListener> listeners = new ArrayList<>();

    /**
     * Static, so it is shared by every controller instance. startPay does nothing while it is
     * NONE, and onUnionPayResult acts only while it is UNIONPAY.
     */
    public static MMCPayFlow flow = MMCPayFlow.NONE;        // 当前的支付方式

    public enum MMCPayFlow {
        ALIPAY, WECHAT, UNIONPAY, GMPAY, MMPAY, NONE
    }

    public MMCPayController(Context context, PayCallback payCallback) {
        this.context = context;
        this.payCallback = payCallback;
        orderListener = new PaymentResultHandler();
        payManager = PayManager.getInstance(context);
        // Bound to the main looper, so posted callbacks and add-order tasks run on the UI thread
        // whichever thread reports a pay step.
        mainHandler = new Handler(Looper.getMainLooper()); // 获取handler
        // Registered in the constructor, before any caller can add listeners. It ignores the flag
        // and does nothing while payParams is still null.
        listeners.add(new OrderIdListener() {
            @Override
            public void onOrderId(String orderId, int flag) {
                if (payParams != null) {
                    payParams.orderId = orderId;
                }
            }
        });
    }

    /**
     * Each step method resolves order data the same way. It uses payParams when startPay has set
     * them; otherwise it uses the order string, taken as a GooglePayExtra when it parses as one.
     */
    public class PaymentResultHandler implements GooglePayCallback, PayStepListener {

        public MMCPayController getController() {
            return MMCPayController.this;
        }

        public void onPayStart(String orderContent, String orderId) {
            // Without params, an empty string reports a result with all nulls instead of adding an
            // order, and a string that does not parse is used as the order id itself.
            if (payParams == null) {
                if (TextUtils.isEmpty(orderContent)) {
                    notifyPayResult(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.parse(orderContent);
                    if (extra == null) {
                        addOrder(orderContent, null, null, null);
                    } else {
                        addOrder(extra.getOrderId(), extra.getProductId(), extra.getServerId(), extra.getServiceContent());
                    }
                }
            } else {
                addOrder(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        public void onPayResult(String orderContent) {
            if (payParams == null) {
                if (TextUtils.isEmpty(orderContent)) {
                    notifyPayResult(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.parse(orderContent);
                    if (extra == null) {
                        notifyPayResult(orderContent, null, null, null);
                    } else {
                        notifyPayResult(extra.getOrderId(), extra.getProductId(), extra.getServerId(), extra.getServiceContent());
                    }
                }
            } else {
                notifyPayResult(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        public void onPayRetry(String orderContent) {
            // Unlike the other two steps, a retry with no params and an empty or unparsable string
            // produces no callback at all.
            if (payParams == null) {
                if (!TextUtils.isEmpty(orderContent)) {
                    GooglePayExtra extra = GooglePayExtra.parse(orderContent);
                    if (extra != null) {
                        notifyOrderUpdate(extra.getOrderId(), extra.getProductId(), extra.getServerId(), extra.getServiceContent());
                    }
                }
            } else {
                String orderId = payParams.orderId;
                // With params, only a missing order id is taken from the event. For example, an
                // empty orderId and an orderContent "X" that does not parse give orderId "X",
                // while product, server and content still come from payParams.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = orderContent;
                    GooglePayExtra extra = GooglePayExtra.parse(orderContent);
                    if (extra != null) {
                        orderId = extra.getOrderId();
                    }
                }
                notifyOrderUpdate(orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }
    }

    public void notifyOrderUpdate(final String orderId, final String productid, final String serverid, final ServiceContent content) {
        // The work is posted rather than called, so the callback runs on the main thread; a null
        // payCallback drops the update silently.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (payCallback == null) return;
                // A PayResultListener receives onPayCancel with the order id; a plain PayCallback
                // receives onOrderQueried without it.
                if (payCallback instanceof PayResultListener) {
                    ((PayResultListener) payCallback).onPayCancel(orderId, productid, serverid, content);
                } else {
                    payCallback.onOrderQueried(productid, serverid, content);
                }
            }
        });
    }

    public void addOrder(String orderId, String productid, String serverid, ServiceContent content) {
        AddOrderTask addOrderTask = new AddOrderTask(this, orderId, productid, serverid, content);
        // AddOrderTask is given this controller along with the order data; posting it runs it on
        // the main thread after callbacks already queued there.
        mainHandler.post(addOrderTask);
    }

    public void notifyPayResult(final String orderId, final String productid, final String serverid, final ServiceContent content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (payCallback == null) return;
                // A PayResultListener receives onPaySuccess with the order id; a plain PayCallback
                // only gets onOrderCreated.
                if (payCallback instanceof PayResultListener) {
                    ((PayResultListener) payCallback).onPaySuccess(orderId, productid, serverid, content);
                } else {
                    payCallback.onOrderCreated(productid, serverid, content);
                }
            }
        });
    }

    /**
     * Acts only while the UnionPay flow is active and a helper exists. No data counts as a
     * failure.
     */
    public void onUnionPayResult(int requestCode, int resultCode, Intent data) {
        // Copied to a local so every check and call below uses the same helper.
        UnionPayHelper unionPay = unionPayHandler;
        if (unionPay != null && flow == MMCPayFlow.UNIONPAY) {
            String tag = UnionPayHelper.TAG;
            Logger.d(tag, RequestHelper.startJoined("[UnionPay]onActivityResult(", requestCode, ",", resultCode, ",")
                    .append(data).toString());
            // The result comes from the "pay_result" extra; with no Intent or no extras it is
            // null.
            String payResult = data == null || data.getExtras() == null ? null : data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(unionPay.orderId) && !TextUtils.isEmpty(payResult)) {
                Logger.d(tag, RequestHelper.newBuilder("[UnionPay] OrderId : ").append(unionPay.orderId)
                        .append(" payResult : ").append(payResult).toString());
                if (payResult.equalsIgnoreCase("success")) {
                    String orderId = unionPay.orderId;
                    PayStepListener listener = unionPay.listener;
                    if (listener != null) {
                        listener.onPayRetry(orderId);
                    }
                    return;
                }
                if (!payResult.equalsIgnoreCase("fail") && payResult.equalsIgnoreCase("cancel")) {
                    String orderId = unionPay.orderId;
                    PayStepListener listener = unionPay.listener;
                    if (listener != null) {
                        listener.onPayResult(orderId);
                    }
                    return;
                }
            }
            // Reached when the helper's order id or the result is empty, and for any result the
            // two branches above do not return on, such as "fail". The failure is reported with
            // the helper's order id.
            unionPay.notifyFailed(unionPay.orderId, null);
        }
    }

    /**
     * Builds the add-order request body for the active flow. Each flow passes its own code as the
     * sixth argument of buildOrderJson. WeChat's code depends on isWxPayV3.
     */
    public void startPay(Activity activity, PayIntentParams payParams) {
        // With no flow chosen it returns before storing payParams, so the previous params stay in
        // place.
        if (flow == MMCPayFlow.NONE) return;

        String postData = null;
        // Stored before the body is built, so PaymentResultHandler and the order-id listener work
        // with this payment's params.
        this.payParams = payParams;
        if (flow == MMCPayFlow.ALIPAY) {
            String deviceId = AppInfoUtil.getDeviceId(activity);
            String channel = ChannelHelper.getChannel(activity);
            JSONObject orderJson = PayManager.buildOrderJson("1", payParams.productid, payParams.serverid,
                    payParams.serviceContent.toJsonString(), channel, "1", payParams.username, deviceId, "CN",
                    payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
            // A JSON error here is logged, and the body is still sent with whatever fields were
            // added before it.
            try {
                orderJson.put("alipay_productname", payParams.productName);
                orderJson.put("alipay_productcontent", payParams.productContent);
            } catch (JSONException e) {
                Logger.log(Log.ERROR, AliPayOrderHandler.TAG, "[AliPay] getAlipayOrderContent方法执行出错", e);
            }
            postData = orderJson.toString();
        } else if (flow == MMCPayFlow.WECHAT) {
            String contentString = payParams.serviceContent.toJsonString();
            String deviceId = AppInfoUtil.getDeviceId(activity);
            // For example, isWxPayV3 true passes "8" and false passes "6" as the flow code.
            JSONObject orderJson = PayManager.buildOrderJson("1", payParams.productid, payParams.serverid,
                    contentString, ChannelHelper.getChannel(activity), payParams.isWxPayV3 ? "8" : "6",
                    payParams.username, deviceId, "CN", payParams.prizeid, payParams.onLineOrderId,
                    payParams.orderPlatformid);
            try {
                orderJson.put("wx_productname", payParams.productName);
                orderJson.put("wx_productcontent", payParams.productContent);
            } catch (JSONException e) {
                Logger.log(Log.ERROR, WxPayCallbackHandler.TAG, "[WXPay] getWXOrderContent方法执行出错", e);
            }
            postData = orderJson.toString();
        } else if (flow == MMCPayFlow.UNIONPAY) {
            String deviceId = AppInfoUtil.getDeviceId(activity);
            String channel = ChannelHelper.getChannel(activity);
            postData = PayManager.buildOrderJson("1", payParams.productid, payParams.serverid,
                    payParams.serviceContent.toJsonString(), channel, "7", payParams.username, deviceId, "CN",
                    payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid).toString();
        } else if (flow == MMCPayFlow.GMPAY) {
            String deviceId = AppInfoUtil.getDeviceId(activity);
            String channel = ChannelHelper.getChannel(activity);
            postData = PayManager.buildOrderJson("1", payParams.productid, payParams.serverid,
                    payParams.serviceContent.toJsonString(), channel, "5", payParams.username, deviceId, "CN",
                    payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid).toString();
        } else if (flow == MMCPayFlow.MMPAY) {
            String deviceId = AppInfoUtil.getDeviceId(activity);
            String channel = ChannelHelper.getChannel(activity);
            // MMPay differs from the other flows: it passes null for onLineOrderId and 1 for the
            // platform id instead of the values from payParams.
            postData = PayManager.buildOrderJson("1", payParams.productid, payParams.serverid,
                    payParams.serviceContent.toJsonString(), channel, "3", payParams.username, deviceId, "CN",
                    payParams.prizeid, null, 1).toString();
        }

        if (TextUtils.isEmpty(postData)) {
            addOrder(null, null, null, null);
        } else {
            // 仅用于调试
            Logger.d(LOG_TAG,
                    RequestHelper.newBuilder("[PAY] [Order] [Add] 支付第一步请求添加订单时候开发者生成的ServiceContent内容:\n")
                            .append(this.payParams.serviceContent.getContent()).toString());
            payManager.requestOrder(activity, postData, new OrderRequestCallback(this, activity, postData));
        }
    }

    public static class ServiceContent implements Parcelable {

        /**
         * Reverses toJsonString: it Base64-decodes the input, reads it as UTF-8 text, then parses
         * a JSON object with an int "version" and a string "content". Any failure, such as bad
         * Base64 or a missing key, is logged and yields null.
         */
        public static ServiceContent parse(String rawContent) {
            try {
                byte[] content = Base64Utils.decode(rawContent);
                String decodeContent = new String(content, "UTF-8");
                JSONObject jsonObject = new JSONObject(decodeContent);
                int version = jsonObject.getInt("version");
                String data = jsonObject.getString("content");
                return new ServiceContent(version, data);
            } catch (Exception e) {
                Logger.log(Log.ERROR, LOG_TAG, "parseServiceContent执行出错", e);
            }
            return null;
        }

        private int version;
        private String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, version then content; changing
         * one order without the other corrupts the parcel.
         */
        public ServiceContent(Parcel in) {
            version = in.readInt();
            content = in.readString();
        }

        public String getContent() {
            return content;
        }

        /**
         * Builds a JSON object with "version" and "content" and Base64-encodes all of its bytes.
         * getBytes uses the default charset, UTF-8 on Android, which matches the decoding in
         * parse.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", version);
                jsonObject.put("content", content);
            } catch (JSONException e) {
                Logger.log(Log.ERROR, LOG_TAG, "getContentString执行出错", e);
            }
            String json = jsonObject.toString();
            byte[] rawContent = json.getBytes();
            return Base64Utils.encode(rawContent, 0, rawContent.length);
        }

        public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel in) {
                return new ServiceContent(in);
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(content);
        }
    }

    /**
     * Used at dispatch when the caller is not a PayResultListener; these methods receive no order
     * id.
     */
    public interface PayCallback {

        void onOrderCreated(String productId, String serverId, ServiceContent content);

        void onOrderQueried(String productId, String serverId, ServiceContent content);

        void onOrderFailed(String productId, String serverId, ServiceContent content);

    }

    /**
     * Checked with instanceof at each dispatch; implementing it switches the controller to the
     * methods that carry the order id.
     */
    public interface PayResultListener extends PayCallback {

        void onPaySuccess(String orderId, String productId, String serverId, ServiceContent content);

        void onPayFailure(String orderId, String productId, String serverId, ServiceContent content);

        void onPayCancel(String orderId, String productId, String serverId, ServiceContent content);
    }

    public interface OrderIdListener {
        /**
         * The listener the constructor registers ignores flag and only stores orderId.
         */
        void onOrderId(String orderId, int flag);
    }

}
