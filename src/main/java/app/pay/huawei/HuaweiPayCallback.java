/*
 * Reads the charge reply for a Huawei payment. d parses response.a as JSON and stores iap_product
 * and payment_id in the shared HuaweiPayContext. It requires both values, closes the loading
 * dialog and runs the IAP environment check through HuaweiIapChecker. c shows the message that
 * ResponseParser extracts from the response.
 */
package app.pay.huawei;

import android.text.TextUtils;

import com.talvavan.pay.R;

import org.json.JSONObject;

import g.i.a.d.f_2;

public class HuaweiPayCallback extends f_2 {
    public final HuaweiPayContext context;

    public HuaweiPayCallback(HuaweiPayContext context) {
        this.context = context;
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        try {
            JSONObject data = new JSONObject(response.a);
            // getString throws when the key is absent, which sends control to the catch block. An
            // empty iap_product keeps the SKU set earlier in the context.
            String sku = data.getString("iap_product");
            if (!TextUtils.isEmpty(sku)) {
                context.iapProduct = sku;
            }

            context.paymentId = data.getString("payment_id");

            if (TextUtils.isEmpty(context.iapProduct) || TextUtils.isEmpty(
                    context.paymentId)) {
                HuaweiPayContext.showError(context, context.activity.getString(R.string.params_is_null));
                return;
            }

            if (context.loadingDialog != null && context.loadingDialog.isShowing()) {
                context.loadingDialog.dismiss();
            }

            // The checker is a single shared instance, so its activity is overwritten with this
            // payment's activity before the check starts.
            HuaweiIapChecker iapChecker = HuaweiIapChecker.Holder.instance;
            iapChecker.activity = context.activity;
            iapChecker.checkEnv();

        } catch (Exception e) {
            e.printStackTrace();
            HuaweiPayContext.showError(context,
                    context.activity.getString(R.string.pay_gm_charge_fail));
        }
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        HuaweiPayContext.showError(context, g.i.a.k.ResponseParser.parse(response).message);
    }
}
