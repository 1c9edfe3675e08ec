/*
 * Handles the result of consuming a one-time purchase. On code 0 it clears the token that
 * GooglePayController.consumePurchase stored in KvStore, so the next connection does not consume
 * it again. On any other code the token stays stored, and the failure is sent as a Umeng analytics
 * event carrying the code and the debug message.
 */
package pay.googleplay;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.umeng.analytics.MobclickAgent;

import app.support.KvStore;
import app.support.Logger;

public class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {

    public final GooglePayController owner;

    public ConsumeResponseListener(GooglePayController owner) {
        this.owner = owner;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Logger.debug("gmPay", "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken);
        if (billingResult.getResponseCode() == 0) {
            Logger.debug("gmPay", "---消耗商品成功");
            // 清除已消耗的购买凭证
            Activity activity = owner.activity;
            KvStore.putValue("PURCHASETOKEN_KEY", "");
        } else {
            MobclickAgent.onEvent(owner.activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
        }
    }
}
