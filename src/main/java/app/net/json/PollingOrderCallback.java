/*
 * Handles one order poll and schedules the next. State for the whole chain (context, tag, handler,
 * order id, callback) travels in the final fields, and each retry builds a new instance with
 * attempt plus one, posted on handler after 1500 ms.
 */
package app.net.json;

import android.content.Context;
import android.os.Handler;

import com.talvavan.pay.model.PayOrderModel;
import com.lzy.okgo.request.GetRequest;

import app.pay.fragment.ResultCallback;
import app.pay.fragment.WeChatPayHelper;

@SuppressWarnings("WeakerAccess")
public class PollingOrderCallback extends JsonCallback<PayOrderModel> {
    public final Context context;

    public final ResultCallback<PayOrderModel> callback;

    public final String orderId;

    public final Handler handler;

    public final int attempt;

    public final String tag;

    public final GetRequest<PayOrderModel> request;

    public PollingOrderCallback(Context context, int attempt, ResultCallback<PayOrderModel> callback, Handler handler, String tag, String orderId, GetRequest<PayOrderModel> request) {
        this.context = context;
        this.attempt = attempt;
        this.callback = callback;
        this.handler = handler;
        this.tag = tag;
        this.orderId = orderId;
        this.request = request;
    }

    @Override
    public void c(g.i.a.i.a<PayOrderModel> response) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        // With attempt starting at 0, attempts 0, 1 and 2 are retried and the result of attempt 3
        // is delivered, so at most four requests are made. Errors and unpaid results advance the
        // same counter.
        if (attempt <= 2) {
            handler.postDelayed(new ErrorPollRetry(this), 1500);
        } else {
            if (callback != null) {
                callback.onResult(response.a);
            }
        }

        ApiConfig.reportPayError(context, request, response);
    }

    @Override
    public void d(g.i.a.i.a<PayOrderModel> response) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        PayOrderModel resultModel = response.a;

        // A paid order ends polling at once; an unpaid one is delivered anyway once attempt
        // exceeds 2.
        if ((resultModel != null && resultModel.isPay()) || attempt > 2) {
            if (callback == null) {
                return;
            }

            callback.onResult(response.a);
            return;
        }

        handler.postDelayed(new UnpaidPollRetry(this), 1500);
    }
}
