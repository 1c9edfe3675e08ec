/*
 * Click handler for the contact button of the skip-verify dialog: it opens support through
 * WeChatPayHelper.globalCallback when one is registered, and logs a skip-verify analytics event
 * either way.
 */
package app.pay.google;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import app.pay.fragment.WeChatPayHelper;

public class SkipVerifyContactListener implements DialogInterface.OnClickListener {
    public final GmPayController flow;

    public SkipVerifyContactListener(GmPayController gmPayFlow) {

        flow = gmPayFlow;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 联系客服逻辑
        if (WeChatPayHelper.globalCallback != null) {
            WeChatPayHelper.globalCallback.onShow(flow.activity);
        }
        MobclickAgent.onEvent(flow.activity, "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
    }
}
