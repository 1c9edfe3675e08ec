/*
 * Click handler for the refresh button of the skip-verify dialog: it sends the localized
 * verify-failed message to the controller's listener when one is set, and logs an analytics event;
 * no verification is re-run.
 */
package app.pay.google;

import android.content.DialogInterface;

import com.talvavan.pay.R;
import com.umeng.analytics.MobclickAgent;


public class RefreshClickListener implements DialogInterface.OnClickListener {
    public final GmPayController flow;

    public RefreshClickListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 刷新逻辑
        if (null != flow.listener) {
            String payFailMsg = flow.activity.getString(R.string.pay_gm_verify_order_fail);
            flow.listener.onMessage(payFailMsg);
        }
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
    }
}
