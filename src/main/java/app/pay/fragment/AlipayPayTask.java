/*
 * Runs the Alipay SDK payment for an order string and posts the returned result map to the owner's
 * handler, in a message whose what is 1, the code handleMessage matches. Because payV2 returns the
 * result directly, run() waits for the payment to end.
 */
package app.pay.fragment;

import android.app.Activity;
import android.os.Message;

import app.support.Logger;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPayTask implements Runnable {

    public final WeChatPayHelper owner;
    public final Activity activity;
    public final String orderInfo;

    public AlipayPayTask(WeChatPayHelper owner, Activity activity, String orderInfo) {
        this.owner = owner;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        Logger.debug("msp result", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }
}
