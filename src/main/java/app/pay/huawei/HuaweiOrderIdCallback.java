/*
 * Continues a Huawei payment once an order has been created. It stores the new order's id in the
 * shared context and, if that id is non-empty, requests a charge on the channel chosen earlier,
 * with HuaweiPayCallback handling the reply.
 */
package app.pay.huawei;

import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import app.pay.fragment.ResultCallback;
import app.net.json.ApiConfig;
import app.support.AppUtils;

public class HuaweiOrderIdCallback implements ResultCallback {
    public final HuaweiPayContext context;

    public HuaweiOrderIdCallback(HuaweiPayContext context) {
        this.context = context;
    }

    @Override
    public void onResult(Object o) {
        PayOrderModel order = (PayOrderModel) o;
        if (AppUtils.isContextInvalid(context.activity)) {
            return;
        }
        if (order != null) {
            context.orderId = order.getOrderId();
            // A null order and an order with an empty id both end with the same order-request
            // failure message.
            if (!TextUtils.isEmpty(context.orderId)) {
                ApiConfig.charge(context.activity, "huawei", context.channelId,
                        context.orderId, new HuaweiPayCallback(context));
                return;
            }
        }
        HuaweiPayContext.showError(context,
                context.activity.getString(R.string.pay_gm_request_order_fail));
    }
}
