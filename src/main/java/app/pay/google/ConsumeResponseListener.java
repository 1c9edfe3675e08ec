/*
 * Receives the result of consuming a one-time purchase token. On response code 0 it clears the
 * token cached in KvStore, so ConnectionStateListener stops retrying it. On any other code it
 * records an analytics event with the code and debug message and leaves the token cached for a
 * retry on the next successful connection.
 */
package app.pay.google;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.umeng.analytics.MobclickAgent;

import app.support.KvStore;
import app.support.Logger;

public class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {
    public final GmPayController flow;

    public ConsumeResponseListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Logger.d("gmPay", "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken);
        if (billingResult.getResponseCode() == 0) {
            Logger.d("gmPay", "---消耗商品成功");
            // 清除本地消耗信息
            Activity mContext = flow.activity;
            KvStore.putValue("PURCHASETOKEN_KEY", "");
        } else {
            MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "消耗商品失败" + " Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
        }
    }
}
