/*
 * Phone password reset built on PhoneLoginFragment. It keeps the parent's phone and code fields
 * and adds two password fields, one for the new password and one for its confirmation. submit
 * validates the account, the code and both passwords, then posts them to
 * "/auth/user/password/forget" with type "phone" and hands the reply to ForgotPasswordCallback.
 * The two eye icons share one visibility flag, so both fields are shown or hidden together.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.helper.RequestHelper;
import app.login.account.ForgotPasswordCallback;
import app.login.account.LoginManager2;
import login.ui.ToastHelper;
import app.net.json.ApiConfig;
import app.util.LoginValidator;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;

public class ForgetPasswordFragment extends PhoneLoginFragment {
    /**
     * Both password layouts contain the same child ids, so each edit text and icon is looked up
     * inside its own layout rather than from the root view.
     */
    public View passwordLayout1;
    public View passwordLayout2;
    public EditText passwordEdit1;
    public ImageView passwordToggle1;
    public EditText passwordEdit2;
    public ImageView passwordToggle2;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_forget_password_text2);
        // Reuses the parent's confirm button and only changes its label.
        confirmButton.setText(R.string.talvavan_login_login_save);
        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        passwordEdit1 = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordToggle1 = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle1.setOnClickListener(this);
        passwordEdit1.setHint(R.string.talvavan_login_hint_password_3);
        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        passwordEdit2 = passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        passwordToggle2 = passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle2.setOnClickListener(this);
        passwordEdit2.setHint(R.string.talvavan_login_hint_password_4);

        // Separate watchers react to edits of the new password and of its confirmation.
        passwordEdit1.addTextChangedListener(new PasswordWatcher(this));
        passwordEdit2.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    @Override
    public int getLoginType() {
        // Returns 3 as this screen's login type.
        return 3;
    }

    @Override
    public void submit() {
        String code = RequestHelper.getText(codeEdit);
        String password1 = RequestHelper.getText(passwordEdit1);
        String password2 = RequestHelper.getText(passwordEdit2);
        LoginManager2 presenter = this.loginManager;
        FragmentActivity activity = getActivity();
        String account = getFullPhone();
        boolean domestic = isDomestic();
        ToastHelper toastHelper = ToastHelper.getInstance();
        // The && chain stops at the first check that fails, so the progress dialog and the request
        // happen only when the account, the code, the password and the matching confirmation all
        // pass.
        if (LoginValidator.validateAccount(activity, domestic, account)
                && LoginValidator.validateCode(activity, true, code)
                && LoginValidator.validatePassword(activity, password1)
                && LoginValidator.validatePasswordConfirm(activity, password1, password2)) {
            presenter.showProgress(activity);
            // The callback receives the same presenter, activity and toast helper that are used
            // here.
            ForgotPasswordCallback callback = new ForgotPasswordCallback(presenter, activity, toastHelper);
            String url = ApiConfig.buildUrl("/auth/user/password/forget");
            PostRequest request = new PostRequest<>(url);
            // Headers are built from the API host and the same path that built the URL.
            RequestHelper.addHeaders(request, ApiConfig.getHost(), "/auth/user/password/forget");
            // An empty boolean array passes no replace flag to params.
            request.params("account", account, new boolean[0]);
            request.params("password", password1, new boolean[0]);
            request.params("type", "phone", new boolean[0]);
            request.params("code", code, new boolean[0]);
            request.execute(callback);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Closes the keyboard for both password fields as well as for the fields the base already
        // handles.
        inputMethodManager.hideSoftInputFromWindow(passwordEdit1.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit2.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so the parent's own buttons keep working.
        super.onClick(v);
        if (v == passwordToggle1 || v == passwordToggle2) {
            // One shared flag keeps both fields in the same state: a tap on either icon flips it,
            // for example from hidden to shown for both fields.
            passwordVisible = !passwordVisible;
            LoginValidator.togglePasswordVisibility(passwordEdit1, passwordToggle1, passwordVisible);
            LoginValidator.togglePasswordVisibility(passwordEdit2, passwordToggle2, passwordVisible);
        }
    }
}
