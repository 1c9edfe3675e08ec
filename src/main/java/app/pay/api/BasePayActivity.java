/*
 * Base of the pay screens: init loads the product resources into three arrays that line up by
 * index, and each subclass supplies the service content, the report params, the payment report and
 * the handling of activity results.
 */
package app.pay.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.webbridge.PayResultActivity;
import oms.mmc.R;
import oms.mmc.pay.MMCPayController;

/**
 * The report purchase registered at start (pay_version_manager_key): the products are settings
 * in res/values/arrays.xml (server ids, prices, names; index 0 the report, 1 the VIP analysis).
 */
public abstract class BasePayActivity extends PayResultActivity implements MMCPayController.PayCallback {

    public MMCPayController payController;
    /**
     * The three arrays come from separate resources and nothing checks that their lengths match,
     * so an index refers to the same product only while the resource files keep the same order.
     */
    public String[] productCodes;
    public float[] productPrices;
    public String[] productNames;

    @Override
    public void init(Context context) {
        // The parent's setup runs before the resource arrays are loaded.
        super.init(context);
        Resources res = context.getResources();
        productCodes = res.getStringArray(R.array.ksx_pay_product_codes);
        productNames = res.getStringArray(R.array.ksx_pay_product_names);
        String[] prices = res.getStringArray(R.array.ksx_pay_product_prices);
        // Prices are kept as text resources and parsed here, so "12.8" becomes 12.8f; a value that
        // is not a plain number makes Float.parseFloat throw NumberFormatException and init stops.
        productPrices = new float[prices.length];
        for (int i = 0; i < prices.length; i++) {
            productPrices[i] = Float.parseFloat(prices[i]);
        }
    }

    public abstract MMCPayController.ServiceContent createServiceContent(String reportId, String reportUserName, boolean isAnalysis);

    public abstract Object[] getReportParams(int requestCode);

    public abstract void reportPayment(String serverId, MMCPayController.ServiceContent sc, float productPrice,
                                       String productName, String productContent, String prizeId);

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
}
