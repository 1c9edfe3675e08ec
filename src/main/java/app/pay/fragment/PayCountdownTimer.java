/*
 * Countdown that writes the remaining time to the fragment's timeCountText as mm:ss on each tick
 * and 00:00 on finish.
 */
package app.pay.fragment;

import android.os.CountDownTimer;

public class PayCountdownTimer extends CountDownTimer {

    public final PayInfoFragment fragment;

    public PayCountdownTimer(PayInfoFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long mss = 1000;
        long mm = 60;

        // 125000 ms gives minute 2 and second 5, shown as "02:05"; minutes wrap at 60, so 61
        // minutes shows "01:00".
        long minute = (millisUntilFinished / mss / mm) % 60;
        long second = (millisUntilFinished / mss) % 60;

        fragment.timeCountText.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
    }

    @Override
    public void onFinish() {
        fragment.timeCountText.setText("00:00");
    }
}
