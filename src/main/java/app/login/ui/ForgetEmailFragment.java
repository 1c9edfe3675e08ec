/*
 * Password-reset screen that works by email. It reuses the phone layout, turns the phone field
 * into a plain text field for the email address, and hides the area-code button. onCreate creates
 * the LoginManager2 presenter, and onViewCreated binds the views and attaches helper listeners
 * that read and write this fragment's public fields. The send-code button starts a 60-second
 * SendCodeCountDownTimer after a successful send, and onDestroy cancels that timer.
 */
package app.login.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.login.account.LoginManager2;
import login.ui.LoginContentFragment;
import com.velviria.talvavan.login.R;

public class ForgetEmailFragment extends LoginContentFragment {
    /**
     * Created in onCreate, so it exists before onViewCreated wires the listeners that may use it.
     */
    public LoginManager2 presenter;
    public EditText phoneEdit;
    public Button areaButton;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    /**
     * Shared with PasswordVisibilityListener, which flips it on each tap of the eye icon.
     */
    public boolean passwordVisible = false;

    public EditText verifyEdit;
    public View verifyLayout;
    public Button confirmButton;
    public Button sendCodeButton;
    public CountDownTimer countDownTimer;
    public InputMethodManager inputMethodManager;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_forget_password_text2);
        phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
        // TYPE_CLASS_TEXT replaces the phone keypad so that an email address can be typed.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
        areaButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton.setVisibility(View.GONE);
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setText(R.string.oms_mmc_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        // Enabled at the start; the countdown disables it while ticking and enables it again when
        // it finishes.
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        // 60000 ms in total with a tick every 1000 ms, so after a code is sent the button counts
        // down the seconds for one minute.
        countDownTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(new PasswordVisibilityListener(this));
        passwordEdit.setHint(R.string.talvavan_login_hint_password_2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginManager2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching sendCodeButton after the fragment is gone;
        // the null check covers destruction before onViewCreated ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
