/*
 * Relays a string response to a ResultCallback: c hands the callback null and then passes the
 * context, request and response to ApiConfig.reportPayError, while d hands it the response's a
 * field.
 */
package app.net.json;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import app.pay.fragment.WeChatPayHelper;
import app.pay.fragment.ResultCallback;

/**
 * Both overrides return without touching the callback once WeChatPayHelper reports the context's
 * activity invalid.
 */
public class PayParamsCallback extends g.i.a.d.f_2 {

    public final Context context;
    public final ResultCallback callback;
    public final GetRequest request;

    public PayParamsCallback(Context context, ResultCallback callback, GetRequest request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void c(g.i.a.i.a<String> response) {
        if (WeChatPayHelper.isActivityInvalid(context)) {
            return;
        }
        // callback must be non-null, since it is used here without a check; it is notified before
        // the error is reported.
        callback.onResult(null);
        ApiConfig.reportPayError(context, request, response);
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        if (WeChatPayHelper.isActivityInvalid(context)) {
            return;
        }

        // The callback receives response.a as it stands, with no parsing in this class.
        callback.onResult(response.a);
    }
}
