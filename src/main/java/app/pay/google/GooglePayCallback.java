/*
 * Reads the charge reply for a Google payment and passes the purchase to GmPayController. d parses
 * response.a as JSON and stores iap_product and payment_id in the shared GooglePayContext. It
 * requires both values, closes the loading dialog and then starts the controller. c shows the
 * message that ResponseParser extracts from the response.
 */
package app.pay.google;

import android.text.TextUtils;

import com.talvavan.pay.R;

import org.json.JSONObject;

import g.i.a.d.f_2;

public class GooglePayCallback extends f_2 {
    public final GooglePayContext context;

    public GooglePayCallback(GooglePayContext context) {
        this.context = context;
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        try {
            JSONObject data = new JSONObject(response.a);
            // getString throws when the key is absent, which sends control to the catch block and
            // its charge-failure message. An empty iap_product keeps the SKU already in the
            // context, such as the one copied from the pay params by GoogleCreateOrderCallback.
            String sku = data.getString("iap_product");
            if (!TextUtils.isEmpty(sku)) {
                context.iapProduct = sku;
            }

            context.paymentId = data.getString("payment_id");

            if (TextUtils.isEmpty(context.iapProduct) || TextUtils.isEmpty(
                    context.paymentId)) {
                GooglePayContext.showError(context, "sku或paymentid为空");
                return;
            }

            if (context.loadingDialog != null && context.loadingDialog.isShowing()) {
                context.loadingDialog.dismiss();
            }

            // The two calls differ only here: subscriptions pass the old SKU, the old token and
            // true, while other purchases pass null, null and false.
            if (context.payParams.isGoogleSub()) {
                GmPayController.SingletonHolder.INSTANCE.start(
                        context.activity,
                        context.orderId,
                        context.iapProduct,
                        context.payParams.getOldSubSku(),
                        context.payParams.getOldToken(),
                        context.channelId,
                        context.paymentId,
                        context.payParams.isSkipVerify(),
                        true,
                        context.handler);
            } else {
                GmPayController.SingletonHolder.INSTANCE.start(
                        context.activity,
                        context.orderId,
                        context.iapProduct,
                        null,
                        null,
                        context.channelId,
                        context.paymentId,
                        context.payParams.isSkipVerify(),
                        false,
                        context.handler);
            }

        } catch (Exception e) {
            // Any exception from parsing or from starting the controller ends up here, so the user
            // sees the generic charge-failure text.
            e.printStackTrace();
            GooglePayContext.showError(context,
                    context.activity.getString(R.string.pay_gm_charge_fail));
        }
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        GooglePayContext.showError(context, g.i.a.k.ResponseParser.parse(response).message);
    }
}
