/*
 * Forwards a PayPointModel response to an optional ResultCallback; c additionally sends the
 * context, request and response to ApiConfig.reportPayError, and both do nothing while
 * WeChatPayHelper reports the context's activity invalid.
 */
package app.net.json;

import android.content.Context;

import com.talvavan.pay.model.PayPointModel;
import com.lzy.okgo.request.GetRequest;

import app.pay.fragment.WeChatPayHelper;
import app.pay.fragment.ResultCallback;

/**
 * 获取支付点信息的回调
 *
 */
public class PayPointCallback extends JsonCallback<PayPointModel> {
    public final Context context;
    public final ResultCallback callback;
    public final GetRequest request;

    public PayPointCallback(Context context, ResultCallback callback, GetRequest request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void c(g.i.a.i.a<PayPointModel> response) {
        if (WeChatPayHelper.isActivityInvalid(context)) {
            return;
        }
        // A null callback is allowed; the report below still runs in that case.
        if (callback != null) {
            callback.onResult(response.a);
        }
        ApiConfig.reportPayError(context, request, response);
    }

    @Override
    public void d(g.i.a.i.a<PayPointModel> response) {
        if (WeChatPayHelper.isActivityInvalid(context)) {
            return;
        }
        // Unlike c, d only notifies and reports nothing.
        if (callback != null) {
            callback.onResult(response.a);
        }
    }
}
