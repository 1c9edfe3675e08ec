/*
 * Response handler for the email password reset: on success it shows a fixed message and finishes
 * the activity two seconds later, and on error it shows the message that ResponseParser extracts.
 */
package app.login.ui;

import app.support.Iterators;

import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

public class ForgetPasswordCallback extends ReportRequestCallback {
    public final ForgetEmailFragment host;

    public ForgetPasswordCallback(ForgetEmailFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Response2<String> response) {
        Iterators.a1(host.getActivity(), "密码找回成功，请用新密码登录");
        // Posting on confirmButton runs FinishActivityRunnable on the UI thread after 2000 ms.
        host.confirmButton.postDelayed(new FinishActivityRunnable(host), 2000L);
    }

    @Override
    public void onError(Response2<String> response) {
        Iterators.a1(host.getActivity(), ResponseParser.parse(response).message);
    }
}
