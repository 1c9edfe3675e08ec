package app.pay.google;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import app.support.KvStore;
import app.support.Logger;

public class ConsumeResponseListener implements g.b.a.a.j_2 {
    public final GmPayController flow;

    public ConsumeResponseListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void a(g.b.a.a.h_2 billingResult, String purchaseToken) {
        Logger.d("gmPay", "---消耗：" + billingResult.a + "----" + purchaseToken);
        // Only code 0 clears the saved token. On failure it stays stored, so the next successful
        // connection consumes it again.
        if (billingResult.a == 0) {
            Logger.d("gmPay", "---消耗商品成功");
            // 清除本地消耗信息
            Activity mContext = flow.activity;
            KvStore.putValue("PURCHASETOKEN_KEY", "");
        } else {
            MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "消耗商品失败" + " Code:" + billingResult.a + " Message:" + billingResult.b);
        }
    }
}
