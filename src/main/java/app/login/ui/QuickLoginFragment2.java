/*
 * Base screen for quick login with a domestic phone number and an SMS code, leaving login() to
 * subclasses. onCreate builds a LoginManager2 with the flag true. onViewCreated then binds the
 * phone, code, confirm and close views and prepares the 60-second resend timer. The send button
 * validates the number as domestic and asks the manager to send a code. onError from the manager
 * starts the countdown, while onCaptcha does nothing, so no picture captcha appears here.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import app.helper.RequestHelper;
import app.login.account.LoginManager2;
import login.ui.BaseFragment;
import login.ui.ToastHelper;
import login.module.LoginModule;
import app.util.LoginValidator;

public abstract class QuickLoginFragment2 extends BaseFragment implements View.OnClickListener, LoginManager2.CaptchaListener {

    public LoginModule loginListener;
    public LoginManager2 loginManager;

    public InputMethodManager inputMethodManager;

    public EditText phoneEdit;

    public View codeLayout;
    public EditText codeEdit;
    public Button sendCodeButton;

    public Button confirmButton;

    public CountDownTimer countDownTimer;

    public ImageView mClose;

    @Override
    public void onClick(View v) {
        // type names the analytics event; the close button and any other view return early and
        // send none.
        String type = "";
        if (v == sendCodeButton) {
            type = "获取验证码";
            hideKeyboard();
            // Validation uses the trimmed text and always treats the number as domestic; the send
            // call passes no captcha key or answer.
            if (LoginValidator.validatePhone(getActivity(), true, phoneEdit.getText().toString().trim())) {
                loginManager.sendVerifyCode(getActivity(), null, null, RequestHelper.getText(phoneEdit), true, this);
            }
        } else if (v == confirmButton) {
            type = "登录";
            hideKeyboard();
            login();
        } else {
            if (v == mClose) {
                // Dismissing while allowing state loss keeps a close tap that comes after state
                // has been saved from throwing.
                this.dismissAllowingStateLoss();
            }
            return;
        }
        MobclickAgent.onEvent(getActivity(), "plug_login_btn", type);
    }

    public abstract void login();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginListener = login.module.LoginManager2.getInstance().loginModule;

        MobclickAgent.onEvent(getActivity(),"1024_plug_enter_login_tianji ");

        phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);

        codeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        codeEdit = codeLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = codeLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);

        mClose = view.findViewById(R.id.QuickLogin_ivClose);
        mClose.setOnClickListener(this);

        // Same 60-second lock as the phone screen: each one-second tick disables the button and
        // shows whole seconds left, for example 42700 ms shows 42. onFinish re-enables the button,
        // and only onError starts the timer.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                long time = millisUntilFinished / 1000;
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    /**
     * Hides the keyboard from both fields; it relies on onViewCreated having bound them.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
    }

    /**
     * Left empty, so captcha images from LoginManager2 are never shown on this screen.
     */
    @Override
    public void onCaptcha(Bitmap bitmap, String key) {
    }

    @Override
    public void onError() {
        countDownTimer.start();
        ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the boolean argument true, unlike the no-argument constructor used by
        // PhoneLoginFragment.
        loginManager = new LoginManager2(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps ticks from updating the button after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
