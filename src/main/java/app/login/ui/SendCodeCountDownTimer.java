/*
 * Countdown for the send-code button: while it runs, the button stays disabled and shows the
 * remaining seconds, and when it ends the button is enabled again with its text restored.
 */
package app.login.ui;

import android.os.CountDownTimer;

import com.velviria.talvavan.login.R;

public class SendCodeCountDownTimer extends CountDownTimer {
    public final ForgetEmailFragment host;

    public SendCodeCountDownTimer(ForgetEmailFragment host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        host.sendCodeButton.setClickable(false);
        host.sendCodeButton.setEnabled(false);
        // Integer division drops the fraction; for example, 59,500 ms left shows as 59S.
        long seconds = millisUntilFinished / 1000;
        host.sendCodeButton.setText("已发送(" + seconds + "S)");
    }

    @Override
    public void onFinish() {
        host.sendCodeButton.setClickable(true);
        host.sendCodeButton.setEnabled(true);
        host.sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
    }
}
