/*
 * Shows the password-reset form on top of the shared phone layout. The phone field is prefilled
 * and locked from the stored phone, and two password inputs share one visibility toggle. submit
 * posts the new password and the SMS code to the reset endpoint with the stored access token.
 * resetManager, created in onCreate, shows progress and is handed to the callback that handles the
 * reply.
 */
package app.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;

import app.helper.RequestHelper;
import app.login.account.ForgotPasswordCallback2;
import login.ui.ToastHelper;
import login.module.LoginManager2;
import app.net.json.ApiConfig;
import app.util.LoginValidator;

/**
 * 重置密码页面
 */
public class ResetPasswordFragment extends PhoneLoginFragment {
    public Button confirmButton2;

    //输入第一次密码
    public View passwordLayout;
    public EditText passwordEdit;
    public ImageView passwordToggle;

    //再次输入密码
    public View confirmPasswordLayout;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordToggle;

    /**
     * This is a separate instance of app.login.account.LoginManager2, apart from the
     * login.module.LoginManager2 singleton that supplies the phone and the token.
     */
    public app.login.account.LoginManager2 resetManager;

    /**
     * A single flag covers both fields, so the two always share the same visibility.
     */
    public boolean passwordVisible2 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetManager = new app.login.account.LoginManager2();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_modified_password_text);
        String phone = LoginManager2.getInstance().getPhone();
        // The field is locked only when a stored phone exists; otherwise the user can type one.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
        }

        // The shared confirm button is found again, labelled as save and routed to this fragment's
        // onClick.
        confirmButton2 = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton2.setOnClickListener(this);
        confirmButton2.setText(R.string.talvavan_login_login_save);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
        // Both password layouts hold children with the same ids, so each lookup is scoped to its
        // own layout to get two distinct fields and icons.
        passwordEdit = passwordLayout.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_3);

        confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEdit = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);


        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
    }

    /**
     * 点击事件的动作处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Tapping either icon flips the shared flag and updates both fields. For example, with
        // both hidden, one tap on the confirm icon reveals both.
        if (confirmPasswordToggle == v || passwordToggle == v) {
            passwordVisible2 = !passwordVisible2;
            // 显示或隐藏
            LoginValidator.togglePasswordVisibility(passwordEdit, passwordToggle, passwordVisible2);
            LoginValidator.togglePasswordVisibility(confirmPasswordEdit, confirmPasswordToggle, passwordVisible2);
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void submit() {
        String loginPassword = RequestHelper.getText(passwordEdit); //新密码
        String passwordReset = RequestHelper.getText(confirmPasswordEdit); //确认密码
        String code = RequestHelper.getText(codeEdit); //手机验证码

        // 提交请求
        FragmentActivity activity = getActivity();
        ToastHelper toastHelper = ToastHelper.getInstance();
        String accessToken = LoginManager2.getInstance().getAccessToken();
        // The checks run in order: token, then code, password rules and confirmation match. &&
        // stops at the first failure, so later validators never run. An empty token sends nothing
        // and shows nothing from here.
        if (!TextUtils.isEmpty(accessToken) && LoginValidator.validateCode(activity, true, code)
                && LoginValidator.validatePassword(activity, loginPassword)
                && LoginValidator.validatePasswordConfirm(activity, loginPassword, passwordReset)) {
            resetManager.showProgress(activity);
            ForgotPasswordCallback2 resetCallback = new ForgotPasswordCallback2(resetManager, activity, toastHelper);
            String path = "/auth/user/password/reset";
            PostRequest request = new PostRequest<>(ApiConfig.buildUrl(path));
            // Auth headers are built from the host, the method name and the path, and the access
            // token goes in its own header.
            request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), path));
            request.headers("access_token", accessToken);
            request.params("password", loginPassword);
            request.params("password_confirmation", loginPassword);
            request.params("code", code);
            request.execute(resetCallback);
        }
    }
}
