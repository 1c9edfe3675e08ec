package pay.googleplay;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import g.b.a.a.h_2;
import g.b.a.a.j_2;

import app.support.KvStore;
import app.support.Logger;

public class ConsumeResponseListener implements j_2 {

    public final GooglePayController owner;

    public ConsumeResponseListener(GooglePayController owner) {
        this.owner = owner;
    }

    @Override
    public void a(h_2 billingResult, String purchaseToken) {
        Logger.debug("gmPay", "---消耗：" + billingResult.a + "----" + purchaseToken);
        if (billingResult.a == 0) {
            Logger.debug("gmPay", "---消耗商品成功");
            // 清除已消耗的购买凭证
            Activity activity = owner.activity;
            KvStore.putValue("PURCHASETOKEN_KEY", "");
        } else {
            MobclickAgent.onEvent(owner.activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.a + " Message:" + billingResult.b);
        }
    }
}
