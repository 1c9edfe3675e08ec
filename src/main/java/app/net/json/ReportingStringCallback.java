/*
 * Passes a string response to callback. From c it passes null, followed by reportPayError using
 * the stored request's URL; nothing is delivered when isActivityInvalid reports true.
 */
package app.net.json;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import app.pay.fragment.ResultCallback;
import app.pay.fragment.WeChatPayHelper;
import g.i.a.d.f_2;

@SuppressWarnings("WeakerAccess")
public class ReportingStringCallback extends f_2 {

    public final Context context;

    public final ResultCallback<String> callback;

    /**
     * Kept only so that reportPayError can read its URL.
     */
    public final GetRequest<String> request;

    public ReportingStringCallback(Context context, ResultCallback<String> callback, GetRequest<String> request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void d(g.i.a.i.a<String> response) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        // callback is not null-checked, so it must be supplied.
        callback.onResult(response.a);
    }

    /**
     * Http 调用异常
     * */
    @Override
    public void c(g.i.a.i.a<String> response) {
        if (WeChatPayHelper.isActivityInvalid(context))
            return;

        callback.onResult(null);

        ApiConfig.reportPayError(context, request, response);
    }
}
