/*
 * Base for payment screens that must be bound to an Activity, with empty lifecycle hooks for
 * subclasses. Its static dispatchResult turns a payment screen's result code and intent into a
 * single callback call. It uses the PayResultListener methods, which also carry the order id, when
 * the callback implements that interface, and the plain PayCallback methods otherwise.
 */
package pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.support.Logger;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

/**
 * 支付实现的基类
 */
public abstract class PayBase extends ContextHolder{


    public static final String TAG = "a";

    public PayViewCallback callback;

    @Override
    public void init(Context context) {
        // Only an Activity is accepted; any other Context, including null, throws before the field
        // is set.
        if (context instanceof Activity) {

        }else {
            throw new IllegalArgumentException("context must from activity");
        }
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onFinish() {

    }

    /**
     * 分发界面结果.
     * @param resultCode 结果
     * @param data 意图
     * @param callback 回调
     */
    public static void dispatchResult(int resultCode, Intent data,
            MMCPayController.PayCallback callback) {

        // A missing intent counts as a failure with every field null; the callback itself must not
        // be null, or the plain-callback branch throws.
        if (data == null) {
            if (callback instanceof  MMCPayController.PayResultListener) {
                ((MMCPayController.PayResultListener) callback).onPayFailure(null,null, null, null);
            } else {
                callback.onOrderFailed(null, null, null);
            }
            return;
        }

        // The order details travel as a Parcelable extra under this key; without it the result is
        // again treated as a failure.
        PayIntentParams params = data.getParcelableExtra(
                "com_velviria_pay_intent_params");
        if (params == null) {
            Logger.warn(TAG,"支付界面返回的数据为空,resultCode=" + resultCode);
            if (callback instanceof  MMCPayController.PayResultListener) {
                ((MMCPayController.PayResultListener) callback).onPayFailure(null,null, null, null);
            } else {
                callback.onOrderFailed(null, null, null);
            }
            return;
        }

        // 1001 maps to cancel, 1002 to failure and 1003 to success. On the plain callback, cancel
        // is reported through onOrderQueried and success through onOrderCreated, without the order
        // id. Any other code calls nothing.
        if (resultCode == 1001) {
            if (callback instanceof  MMCPayController.PayResultListener) {
                ((MMCPayController.PayResultListener) callback).onPayCancel(
                        params.orderId,
                        params.productid,
                        params.serverid, params.serviceContent);
            } else {
                callback.onOrderQueried(
                        params.productid,
                        params.serverid, params.serviceContent);
            }
        } else if (resultCode == 1002) {
            if (callback instanceof  MMCPayController.PayResultListener) {
                ((MMCPayController.PayResultListener) callback).onPayFailure(
                        params.orderId,
                        params.productid,
                        params.serverid, params.serviceContent);
            } else {
                callback.onOrderFailed(
                        params.productid,
                        params.serverid, params.serviceContent);
            }
        } else if (resultCode == 1003) {
            // 支付成功
            if (callback instanceof  MMCPayController.PayResultListener) {
                ((MMCPayController.PayResultListener) callback).onPaySuccess(
                        params.orderId,
                        params.productid,
                        params.serverid, params.serviceContent);
            } else {
                callback.onOrderCreated(
                        params.productid,
                        params.serverid, params.serviceContent);
            }
        }
    }
}
