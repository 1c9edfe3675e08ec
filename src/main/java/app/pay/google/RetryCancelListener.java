/*
 * Click handler for the cancel button of the retry dialog: it reports the localized verify-failed
 * message to the controller's listener, if set, and logs an analytics event, leaving the purchase
 * unverified.
 */
package app.pay.google;

import android.content.DialogInterface;

import com.talvavan.pay.R;
import com.umeng.analytics.MobclickAgent;


public class RetryCancelListener implements DialogInterface.OnClickListener {
    public final GmPayController flow;

    public RetryCancelListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (null != flow.listener) {
            String payFailMsg = flow.activity.getString(R.string.pay_gm_verify_order_fail);
            flow.listener.onMessage(payFailMsg);
        }
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "重试弹框--点击取消");
    }
}
