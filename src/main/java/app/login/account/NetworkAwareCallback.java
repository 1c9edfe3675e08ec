/*
 * Wraps another ReportRequestCallback for a LoginManager2 presenter. Each outcome first checks
 * isActivityGone and, when it reports true, returns without dismissing progress or calling the
 * wrapped callback. Otherwise progress is dismissed and the outcome is forwarded. An error also
 * shows the network-failure text after the wrapped callback's onError has run.
 */
package app.login.account;

import android.content.Context;

import com.velviria.talvavan.login.R;

import login.ui.ToastHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;

/**
 * 如果结果里面有网络异常，就要报告
 */
public class NetworkAwareCallback extends ReportRequestCallback {
    public final Context context;
    public final LoginManager2 presenter;
    public final ReportRequestCallback callback;
    public final ToastHelper toaster;

    public NetworkAwareCallback(LoginManager2 presenter, Context context, ReportRequestCallback callback, ToastHelper toaster) {
        this.presenter = presenter;
        this.context = context;
        this.callback = callback;
        this.toaster = toaster;
    }

    @Override
    public void onError(Response2<String> response) {
        if (LoginManager2.isActivityGone(this.context)) {
            return;
        }
        this.presenter.dismissProgress();

        // 回调信息
        this.callback.onError(response);

        // 提示网络异常
        this.toaster.showResId(this.context, R.string.talvavan_login_hint_net_fail);
    }

    @Override
    public void onSuccess(Response2<String> response) {
        if (LoginManager2.isActivityGone(this.context)) {
            return;
        }
        this.presenter.dismissProgress();

        // 在回调信息
        this.callback.onSuccess(response);
    }
}
