/*
 * Handles the list of payment channels for a Huawei payment. It takes the first entry marked
 * huawei_iap that has a non-empty id and stores that id in the shared HuaweiPayContext. If the pay
 * params lack an order id or a SKU, it creates an order and continues in HuaweiOrderIdCallback.
 * Otherwise it fetches the existing order and continues in HuaweiCreateOrderCallback. A null,
 * empty or unmatched list ends with the channel-failure message.
 */
package app.pay.huawei;

import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;

import app.pay.fragment.ResultCallback;
import app.net.json.ApiConfig;
import app.support.AppUtils;

public class HuaweiChannelCallback implements ResultCallback {
    public final HuaweiPayContext context;

    public HuaweiChannelCallback(HuaweiPayContext context) {
        this.context = context;
    }

    @Override
    public void onResult(Object obj) {
        ResultModel<PayChannelModel> result = (ResultModel<PayChannelModel>) obj;
        if (AppUtils.isContextInvalid(context.activity)) {
            return;
        }
        // The shared context may still hold the channel of an earlier run.
        context.channelId = null;
        if (result != null && result.getList() != null && !result.getList().isEmpty()) {
            List<PayChannelModel> models = result.getList();
            for (PayChannelModel model : models) {
                // A huawei_iap entry with an empty id does not stop the loop, so a later
                // huawei_iap entry can still supply the id.
                if (!"huawei_iap".equals(model.getMark())) {
                    continue;
                }

                context.channelId = model.getId();
                if (!TextUtils.isEmpty(context.channelId)) {
                    if (TextUtils.isEmpty(context.payParams.getOrderId()) || TextUtils.isEmpty(
                            context.payParams.getSku())) {
                        ApiConfig.createOrderWithInstallation(context.activity, "hmsPay",
                                context.payParams, new HuaweiOrderIdCallback(context));
                    } else {
                        ApiConfig.fetchOrder(context.activity, "hmsPay",
                                context.payParams.getOrderId(), context.payParams.getUserId(),
                                new HuaweiCreateOrderCallback(context));
                    }
                    break;
                }
            }
            // channelId is non-empty here only when the loop broke after starting a request; every
            // other path falls through to the error below.
            if (!TextUtils.isEmpty(context.channelId)) {
                return;
            }
        }
        HuaweiPayContext.showError(context,
                context.activity.getString(R.string.pay_gm_pay_channel_fail));
    }
}
