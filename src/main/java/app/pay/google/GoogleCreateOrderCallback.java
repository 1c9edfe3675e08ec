/*
 * Continues a Google payment once an existing order has been fetched. On a non-null order it
 * copies the order id and SKU into the shared context from the pay params, not from the fetched
 * order. It then requests a charge, which GooglePayCallback handles. A null order shows the
 * order-fetch failure.
 */
package app.pay.google;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import app.pay.fragment.ResultCallback;
import app.net.json.ApiConfig;
import app.support.AppUtils;

public class GoogleCreateOrderCallback implements ResultCallback {
    public final GooglePayContext context;

    public GoogleCreateOrderCallback(GooglePayContext context) {
        this.context = context;
    }

    @Override
    public void onResult(Object o) {
        PayOrderModel order = (PayOrderModel) o;
        if (AppUtils.isContextInvalid(context.activity)) {
            return;
        }
        if (order != null) {
            context.orderId = context.payParams.getOrderId();
            context.iapProduct = context.payParams.getSku();
            ApiConfig.charge(context.activity, "google", context.channelId,
                    context.orderId, new GooglePayCallback(context));
        } else {
            GooglePayContext.showError(context, context.activity.getString(R.string.pay_gm_get_order_fail));
        }
    }
}
