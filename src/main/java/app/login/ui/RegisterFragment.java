/*
 * Registration screen built on PhoneLoginFragment. It adds a password field with a visibility
 * toggle, an agreement checkbox and link, and a link back to login. The stored user location picks
 * the mode: CN registers by phone, any other value by an email typed into the same phone field.
 * submit() checks the agreement and the input, then posts to /auth/user for email or
 * /auth/user/quick for phone. getLoginType() returns 2, so the send-code button checks the account
 * before sending.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import app.helper.RequestHelper;
import app.login.account.LoginManager2;
import app.login.account.RegisterCallback;
import login.ui.ToastHelper;
import login.module.LoginModule;
import app.net.json.ApiConfig;
import app.support.KvStore;
import app.util.LoginValidator;

public class RegisterFragment extends PhoneLoginFragment implements CompoundButton.OnCheckedChangeListener {
    public EditText passwordEdit;
    public ImageView passwordToggle;
    public CheckBox acceptCheckBox;

    /**
     * 用户协议显示的内容链接
     */
    public TextView acceptText;

    public Button otherAccountButton;

    /**
     * True when the stored location is CN; read once in onViewCreated and used by submit to choose
     * phone or email registration.
     */
    public boolean domestic;

    @Override
    public void submit() {
        // The agreement must be checked first; otherwise only a toast is shown.
        if (!acceptCheckBox.isChecked()) {
            ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }
        String code = RequestHelper.getText(codeEdit);
        String password = RequestHelper.getText(passwordEdit);
        LoginManager2 manager = loginManager;
        FragmentActivity activity = getActivity();
        // In email mode the same field holds the email, so phone carries whatever getFullPhone
        // builds from that text.
        String phone = getFullPhone();
        boolean domesticArea = isDomestic();
        // 非 CN 地区使用邮箱注册
        boolean email = !domestic;
        ToastHelper toastHelper = ToastHelper.getInstance();
        LoginModule module = login.module.LoginManager2.getInstance().loginModule;
        // Email mode validates the address and phone mode validates the number for the chosen
        // area. Both then need the code and a valid password, and && skips the later checks after
        // the first failure.
        if ((email ? LoginValidator.validateEmail(activity, phone) && LoginValidator.validateCode(activity, true, code)
                : LoginValidator.validatePhone(activity, domesticArea, phone) && LoginValidator.validateCode(activity, true, code))
                && LoginValidator.validatePassword(activity, password)) {
            // Progress is shown only after every check passes, just before the request is built.
            manager.showProgress(activity);
            RegisterCallback callback = new RegisterCallback(manager, activity, email, toastHelper, module);
            PostRequest request;
            if (email) {
                String url = ApiConfig.buildUrl("/auth/user");
                request = new PostRequest<>(url);
                RequestHelper.addHeaders(request, ApiConfig.getHost(), "/auth/user");
                // The single password field fills both password and password_confirmation.
                request.params("email", phone, new boolean[0]);
                request.params("code", code, new boolean[0]);
                request.params("password", password, new boolean[0]);
                request.params("password_confirmation", password, new boolean[0]);
                // visitor_id and product_id are added only when the stored value is non-empty;
                // with the empty default they are left out.
                if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""))) {
                    request.params("visitor_id", activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""),
                            new boolean[0]);
                }
                if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""))) {
                    request.params("product_id", activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""),
                            new boolean[0]);
                }
            } else {
                // Phone registration uses the quick endpoint and sends no confirmation field.
                String url = ApiConfig.buildUrl("/auth/user/quick");
                request = new PostRequest<>(url);
                RequestHelper.addHeaders(request, ApiConfig.getHost(), "/auth/user/quick");
                request.params("phone", phone, new boolean[0]);
                request.params("code", code, new boolean[0]);
                request.params("password", password, new boolean[0]);
                if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""))) {
                    request.params("visitor_id", activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""),
                            new boolean[0]);
                }
                if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""))) {
                    request.params("product_id", activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""),
                            new boolean[0]);
                }
            }
            request.execute(callback);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for the shared buttons and returns early for these views, then
        // the id checks below handle them.
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            // Flips the shared passwordVisible flag and lets LoginValidator apply it to the field
            // and icon.
            passwordVisible = !passwordVisible;
            LoginValidator.togglePasswordVisibility(passwordEdit, passwordToggle, passwordVisible);
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            //已有账号点击去登录
            if (loginListener != null) {
                loginListener.openSettingsPage(getActivity());
                // The registration activity is finished after the login page opens, only when a
                // login listener exists.
                getActivity().finish();
            }
        } else if (v.getId() == R.id.talvavan_login_accept_tv) {
            //用户协议点击
            if (loginListener != null) {
                loginListener.openAccountPage(getActivity());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_login_login_regist_text);
        titleBar.setBackClick(new BackClickListener(this));
        // The location comes from private preferences and defaults to CN, so a missing value means
        // phone registration.
        domestic = "CN".equalsIgnoreCase(getActivity().getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getString("talvavan_login_user_location_key", "CN"));
        confirmButton.setText(R.string.talvavan_login_login_regist);
        if (domestic) {
            //注册 手机号时输入法为电话键盘
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            areaButton.setVisibility(View.VISIBLE);
        } else {
            //注册 邮箱时输入法为数字英文键盘
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaButton.setVisibility(View.GONE);
        }
        // Unlike the base setup, the code row is always visible here.
        codeLayout.setVisibility(View.VISIBLE);
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_2);
        acceptCheckBox = view.findViewById(R.id.talvavan_login_accept_ck);
        acceptCheckBox.setOnCheckedChangeListener(this);
        acceptText = view.findViewById(R.id.talvavan_login_accept_tv);
        acceptText.setOnClickListener(this);

        //在注册内容布局中，设置“已有账号立即登录”的点击事件
        otherAccountButton = view.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountButton.setOnClickListener(this);

        MobclickAgent.onEvent(getActivity(), "plug_enter_register");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_register_frag, container, false);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public int getLoginType() {
        return 2;
    }

    /**
     * Nothing reacts to the checkbox; submit reads its state directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
