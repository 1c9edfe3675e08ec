/*
 * Send-code button for the email reset. It validates the email typed in the reused phone field and
 * requests a code through CodeSender. On success it starts the host's countdown; on error it shows
 * the message parsed from the response.
 */
package app.login.ui;

import android.view.View;

import app.support.Iterators;

import app.helper.RequestHelper;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import app.login.util.CodeSender;
import app.util.LoginValidator;

public class SendCodeClickListener implements View.OnClickListener {
    public final ForgetEmailFragment host;

    public SendCodeClickListener(ForgetEmailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String email = host.phoneEdit.getText().toString().trim();
        // Nothing is sent when validation fails.
        if (LoginValidator.validateEmail(host.getActivity(), email)) {
            String emailStr = RequestHelper.getText(host.phoneEdit);
            CodeSender.sendEmailCode(emailStr, new ReportRequestCallback() {
                @Override
                public void onSuccess(Response2<String> response) {
                    // Starting the timer here locks the button only after the server accepts the
                    // request, so a failed send leaves it usable.
                    host.countDownTimer.start();
                    Iterators.a1(host.getActivity(), "已发送验证码到邮件");
                }

                @Override
                public void onError(Response2<String> response) {
                    Iterators.a1(host.getActivity(), ResponseParser.parse(response).message);
                }
            });
        }
    }
}
