/*
 * Takes the reply of an order request and routes it. A null order id opens a dialog the user
 * cannot dismiss: Retry resends postData with this same object as the listener, and Cancel goes to
 * CancelPayListener. A non-null order id goes to the handler for the channel named by the static
 * MMCPayController.flow, with the status passed on unchanged. Any exception while dispatching is
 * logged and reported to controller.orderListener as a start with no order id.
 */
package lib.core.pay;

import android.app.Activity;
import android.app.AlertDialog;

import app.pay2.CancelPayListener;
import app.pay2.RetryOrderListener;
import app.support.Logger;
import k.a.g1.AppInfoUtil;
import m.a.i.unionpay.UnionPayResponseHandler;
import m.a.i.wxpay.WxPayCallbackHandler;
import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import pay.alipay.AliPayOrderHandler;
import pay.googleplay.GooglePayController;

/**
 * Receives the add-order reply (status 1 or 2 with the order content) and starts the chosen
 * channel; a failed reply offers Retry / Cancel.
 */
public class OrderRequestCallback implements MMCPayController.OrderIdListener {

    public final MMCPayController controller;
    public final Activity activity;
    public final String postData;

    public OrderRequestCallback(MMCPayController controller, Activity activity, String postData) {
        this.controller = controller;
        this.activity = activity;
        this.postData = postData;
    }

    @Override
    public void onOrderId(String orderId, int status) {
        if (orderId == null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.com_velviria_pay_tips)
                    .setMessage(R.string.com_velviria_pay_order_request_fail)
                    .setCancelable(false)
                    .setPositiveButton(R.string.com_velviria_pay_retry,
                            new RetryOrderListener(controller.payManager, activity, postData, this))
                    .setNegativeButton(R.string.com_velviria_pay_cancel, new CancelPayListener(controller))
                    .show();
            return;
        }
        // Every branch runs inside this try, so an exception from any channel handler ends in the
        // catch below instead of reaching the caller.
        try {
            switch (MMCPayController.flow) {
                case WECHAT:
                    WxPayCallbackHandler.handleResponse(activity, controller.wxPayHandler, orderId, status,
                            false, controller.listeners);
                    break;
                case UNIONPAY:
                    UnionPayResponseHandler.handleResponse(activity, controller.unionPayHandler, orderId, status,
                            controller.listeners);
                    break;
                case ALIPAY:
                    AliPayOrderHandler.handleNormalOrder(activity, controller.alipayHandler, orderId, status,
                            controller.listeners);
                    break;
                case GMPAY:
                    AppInfoUtil.recordOrder(controller.listeners, orderId, status);
                    PayIntentParams params = controller.payParams;
                    // Uses the first consumable SKU when the array has any, else serverid:
                    // {"sku1","sku2"} gives "sku1", while null or an empty array gives serverid.
                    String sku = params.consumableSkus != null && params.consumableSkus.length > 0
                            ? params.consumableSkus[0] : params.serverid;
                    GooglePayController.InstanceHolder.INSTANCE.startConnection(activity, orderId, sku, null, null,
                            false, controller.orderListener);
                    break;
                default:
                    // Any other flow value skips the channel handlers and tells the order listener
                    // directly that paying starts for this order id.
                    controller.orderListener.onPayStart(orderId, null);
            }
        } catch (Exception e) {
            Logger.log(6, MMCPayController.LOG_TAG, "下单返回处理出错", e);
            // The listener gets null for both arguments here, unlike the default branch, which
            // passes the real order id.
            controller.orderListener.onPayStart(null, null);
        }
    }
}
