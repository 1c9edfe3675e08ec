/*
 * Runs the login screen on top of the shared phone layout. It reads remote config and the login
 * listener to decide which buttons show, and switches between code-based quick login and
 * account/password login. It sends the chosen credentials to the matching auth endpoint. Each
 * control is wired to this fragment's onClick, which can toggle password display, open the
 * forgot-password dialog or start a social login with this fragment passed as the listener.
 * onThirdPartyLoginSuccess exchanges a platform open id with the server. The quickLogin flag is
 * read by both updateInputMode and submit, so mode changes go through switchLoginMode to keep the
 * inputs and the request path in step.
 */
package app.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;
import com.umeng.analytics.MobclickAgent;

import app.config3.RemoteConfig;
import app.helper.RequestHelper;
import app.login.account.FacebookLogin;
import app.login.account.GoogleLogin;
import app.login.account.LoginListener;
import app.login.account.LoginRequestCallback;
import app.login.account.SocialLoginHandler;
import app.login.account.ThirdLoginCallback;
import login.ui.ToastHelper;
import login.module.LoginManager2;
import app.net.json.ApiConfig;
import app.support.KvStore;
import app.util.LoginValidator;

/**
 * 登录页面
 */
public class LoginFragment extends PhoneLoginFragment implements LoginListener, LogintabLayout.OnWayChangeListener {
    /**
     * This fragment registers itself as the tab strip's way-change listener. The strip is hidden
     * when hideLoginButton is set or the listener reports debug mode.
     */
    public LogintabLayout tabLayout;

    public View passwordLayout;

    //输入密码
    public EditText passwordEdit;
    public ImageView passwordToggle;

    public Button forgotButton;

    // 第三方登录
    public FrameLayout otherLoginLine;
    public LinearLayout wxButton;
    public LinearLayout qqButton;
    public LinearLayout weiboButton;
    public LinearLayout facebookButton;
    public LinearLayout googleButton;
    public ImageView appIcon; // 应用图标


    // 第三方登录的处理
    public SocialLoginHandler thirdLoginHelper;


    /**
     * The field starts false, but onViewCreated sets it to true before the first updateInputMode,
     * so the screen opens in code mode unless the debug-mode branch switches it back.
     */
    public boolean quickLogin = false; // true:快速登录  false: 账号密码登录
    /**
     * Set just before each social login starts and read by onThirdPartyLoginSuccess for the
     * login-way event, so it reflects the last social button tapped.
     */
    public String thirdPlatformName = "";//第三方登录时，记录是哪个第三方，便于友盟统计

    /**
     * Every social button and submit refuse to proceed while this box is unchecked.
     */
    public CheckBox agreeCheckBox; // 是否同意服务协议和隐私政策
    /**
     * When true, the register text is blank and the forgot button and tabs are hidden.
     */
    public boolean hideLoginButton = false; // 根据远程配置参数设置直接登录按钮显示

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RemoteConfig mRemoteConfig = RemoteConfig.getInstance();
        getActivity();
        // Only the exact string "true" enables hiding; the default "false" or any other value
        // leaves the flag false.
        if ("true".equals(mRemoteConfig.getParamLegacy("login_hide_button", "false"))) {
            hideLoginButton = true;
        }

        // When hidden, the register button keeps its click listener but shows empty text.
        String registerText = hideLoginButton ? "" : getString(R.string.talvavan_login_login_regist_text);
        RegisterClickListener registerClickListener = new RegisterClickListener(this);
        String skipText = getString(R.string.talvavan_login_login_skip_text2);
        CloseClickListener2 closeClickListener = new CloseClickListener2(this);
        titleBar.setVisibilities(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBar.registerButton.setText(registerText);
        titleBar.registerButton.setOnClickListener(registerClickListener);
        titleBar.skipButton.setText(skipText);
        titleBar.skipButton.setOnClickListener(closeClickListener);
        // A fresh social-login service is taken from the login module each time the view is
        // created.
        thirdLoginHelper = LoginManager2.getInstance().loginModule.createService();
        confirmButton.setText(R.string.talvavan_login_login_text);

        appIcon = view.findViewById(R.id.talvavan_login_app_icon_iv);
        tabLayout = view.findViewById(R.id.talvavan_login_tab);
        tabLayout.setWayChange(this);
        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);

        forgotButton = view.findViewById(R.id.talvavan_login_forgot_btn);
        forgotButton.setOnClickListener(this);

        otherLoginLine = view.findViewById(R.id.talvavan_login_other_line);

        // 第三方登录按钮
        wxButton = view.findViewById(R.id.talvavan_login_other_wx_btn); // 微信
        wxButton.setOnClickListener(this);

        qqButton = view.findViewById(R.id.talvavan_login_other_qq_btn); // qq
        qqButton.setOnClickListener(this);

        weiboButton = view.findViewById(R.id.talvavan_login_other_weibo_btn); // 微博
        weiboButton.setOnClickListener(this);

        facebookButton = view.findViewById(R.id.talvavan_login_other_facebook_btn);
        facebookButton.setOnClickListener(this);

        googleButton = view.findViewById(R.id.talvavan_login_other_google_btn);
        googleButton.setOnClickListener(this);

        // Debug mode hides WeChat, QQ and Weibo; otherwise Facebook and Google are hidden. The
        // per-platform flags below can only hide more, so a button shows only when both checks
        // allow it.
        if (LoginManager2.getInstance().loginModule.isDebugMode()) { // 海外版开启
            wxButton.setVisibility(View.GONE);
            qqButton.setVisibility(View.GONE);
            weiboButton.setVisibility(View.GONE);
        } else {
            facebookButton.setVisibility(View.GONE);
            googleButton.setVisibility(View.GONE);
        }

        // 根据开关，开启或关闭第三方登录信息
        if (loginListener != null) {
            boolean wxEnable = loginListener.isWxLoginEnabled(getActivity());
            boolean qqEnable = loginListener.isQqLoginEnabled(getActivity());
            boolean weiboEnable = loginListener.isWeiboLoginEnabled(getActivity());
            boolean facebookEnable = loginListener.isFacebookLoginEnabled(getActivity());
            boolean googleEnable = loginListener.isGoogleLoginEnabled(getActivity());

            // The divider line is hidden only when all five platforms are off. For example,
            // outside debug mode with only WeChat enabled, the line stays and WeChat is the single
            // visible button.
            if (!wxEnable && !qqEnable && !weiboEnable && !facebookEnable && !googleEnable) {
                otherLoginLine.setVisibility(View.GONE);
                wxButton.setVisibility(View.GONE);
                qqButton.setVisibility(View.GONE);
                weiboButton.setVisibility(View.GONE);
                facebookButton.setVisibility(View.GONE);
                googleButton.setVisibility(View.GONE);
            }

            if (!wxEnable) wxButton.setVisibility(View.GONE);
            if (!qqEnable) qqButton.setVisibility(View.GONE);
            if (!weiboEnable) weiboButton.setVisibility(View.GONE);
            if (!facebookEnable) facebookButton.setVisibility(View.GONE);
            if (!googleEnable) googleButton.setVisibility(View.GONE);
        }

        // quickLogin is forced on, so updateInputMode below shows the code input; it must run
        // after the password views are looked up, because it touches them.
        quickLogin = true;
        tabLayout.setDirectLogin(quickLogin);
        updateInputMode();

        // 动态设置icon
        PackageManager packageManager = getActivity().getPackageManager();
        // With no package manager the icon is hidden. A failed icon lookup is only logged, and the
        // view keeps its layout default.
        if (packageManager == null) {
            appIcon.setVisibility(View.GONE);
        } else {
            try
            {
                Drawable icon = packageManager.getApplicationIcon(getActivity().getPackageName());
                appIcon.setImageDrawable(icon);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Only this branch hides the forgot button and tabs, so hideLoginButton has no effect
            // on them when the package manager is null.
            if (hideLoginButton) {
                forgotButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            // switchLoginMode(false) also fires the account-login click event. The tabs and area
            // button are hidden so the user stays in password mode, and the fixed region code "ES"
            // is stored with the current time; commit writes synchronously.
            if (null != loginListener && loginListener.isDebugMode()) { // 海外只支持: 邮箱/密码登录
                switchLoginMode(false);
                tabLayout.setVisibility(View.GONE);
                areaButton.setVisibility(View.GONE);
                // 保存用户所在地区
                Context context = getActivity();
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor editor = context.getSharedPreferences("talvavan_login_db_we_new", 0).edit();
                editor.putString("talvavan_login_user_location_key", "ES");
                editor.putLong("talvavan_login_user_location_time_key", currentTimeMillis);
                editor.commit();
            }

            agreeCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);

            TextView userAgreementText = view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView privacyPolicyText = view.findViewById(R.id.talvavan_quick_privacy_text2);
            // The two texts open the account page through the login module, with arguments 1 and 2
            // respectively.
            userAgreementText.setOnClickListener(new UserAgreementClick(this));
            privacyPolicyText.setOnClickListener(new PrivacyPolicyClick(this));
        }
        // Logged on every view creation, including recreation.
        MobclickAgent.onEvent(getActivity(), "plug_enter_login");
    }

    /**
     * 点击事件的动作处理
     */
    @Override
    public void onClick(View v) {
        // The parent's handling runs first; the chain below then checks the same view again.
        super.onClick(v);
        if (passwordToggle == v) {
            // passwordVisible is the inherited flag; it is flipped here and then applied to the
            // field and its icon.
            passwordVisible = !passwordVisible;
            // 显示或者隐藏
            refreshPasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_forgot_btn) {//忘记密码
            MobclickAgent.onEvent(getActivity(), "plug_login_btn", "忘记密码");
            hideKeyboard();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_login_login_tip_title);
            builder.setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item index 0 opens the password page, and any other index opens the auth
                    // page. Nothing happens when no listener is set.
                    if (which == 0) {
                        if (loginListener != null) {
                            loginListener.openPasswordPage(getActivity());
                        }
                    } else {
                        if (loginListener != null) {
                            loginListener.openAuthPage(getActivity());
                        }
                    }
                }
            });
            builder.show();
        } else if (wxButton == v) { // 微信
            // For WeChat, QQ and Weibo, progress is shown before the service starts. An unchecked
            // agreement only shows a long toast and starts nothing.
            if (agreeCheckBox.isChecked()) {
                this.thirdPlatformName = "微信";
                loginManager.showProgress(getActivity());
                thirdLoginHelper.loginWechat(getActivity(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (qqButton == v) { // qq
            if (agreeCheckBox.isChecked()) {
                this.thirdPlatformName = "QQ";
                // 第三方登录
                loginManager.showProgress(getActivity());
                thirdLoginHelper.loginQq(getActivity(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (weiboButton == v) { // 微博
            if (agreeCheckBox.isChecked()) {
                this.thirdPlatformName = "微博";
                // 第三方登录
                loginManager.showProgress(getActivity());
                thirdLoginHelper.loginWeibo(getActivity(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (facebookButton == v) { // facebook
            // Unlike the branches above, these two start the service without showing progress
            // first.
            if (agreeCheckBox.isChecked()) {
                this.thirdPlatformName = "fackBook";
                // 第三方登录
                thirdLoginHelper.loginFacebook(getActivity(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (googleButton == v) { // google
            if (agreeCheckBox.isChecked()) {
                this.thirdPlatformName = "google";
                // 第三方登录
                thirdLoginHelper.loginGoogle(getActivity(), this);
            } else {
                Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // The password field's window token is hidden on top of whatever the parent hides.
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public int getLoginType() {
        return 1;
    }

    /**
     * google等第三方登录后的回调
     */
    public void onThirdPartyLoginSuccess(ThirdUserInFo thirdUserInFo) {
        // A null result only dismisses progress started by the button tap, and no request is sent.
        if (thirdUserInFo == null) {
            loginManager.dismissProgress();
            return;
        }

        MobclickAgent.onEvent(getActivity(), "plug_login_way", this.thirdPlatformName);
        MobclickAgent.onEvent(getActivity(), "plug_login_success");
        FragmentActivity activity = getActivity();
        loginManager.showProgress(activity);
        // Platform codes map 1 to wechat, 2 to qq, 3 to weibo, 4 to facebook and 5 to google. Any
        // other code reports no login way.
        if (thirdUserInFo.getPlatform() == 1) {
            loginManager.reportLoginWay("wechat");
        } else if (thirdUserInFo.getPlatform() == 2) {
            loginManager.reportLoginWay("qq");
        } else if (thirdUserInFo.getPlatform() == 3) {
            loginManager.reportLoginWay("weibo");
        } else if (thirdUserInFo.getPlatform() == 4) {
            loginManager.reportLoginWay("facebook");
        } else if (thirdUserInFo.getPlatform() == 5) {
            loginManager.reportLoginWay("google");
        }

        ThirdLoginCallback loginCallback = new ThirdLoginCallback(loginManager, activity, thirdUserInFo);

        String path = "/auth/user/third";
        // GET request to /auth/user/third, with auth headers built from the host, the method name
        // and the path.
        GetRequest df = new GetRequest<>(ApiConfig.buildUrl(path));
        df.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), df.getMethod().toString(), path));
        // register_type uses the same codes, except that 3 is sent as "sina" while the report
        // above says "weibo". An unknown code sends no register_type, but open_id is still added.
        if (thirdUserInFo.getPlatform() == 2) {
            df.params("register_type", "qq");
        } else if (thirdUserInFo.getPlatform() == 1) {
            df.params("register_type", "wechat");
        } else if (thirdUserInFo.getPlatform() == 3) {
            df.params("register_type", "sina");
        } else if (thirdUserInFo.getPlatform() == 4) {
            df.params("register_type", "facebook");
        } else if (thirdUserInFo.getPlatform() == 5) {
            df.params("register_type", "google");
        }
        df.params("open_id", thirdUserInFo.getOpenid());

        // visitor_id is added only when the activity exists and the stored value is non-empty; the
        // store is read twice, once to test and once to send.
        if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""))) {
            df.params("visitor_id", activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""));
        }

        if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""))) {
            df.params("product_id", activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""));
        }

        // The request runs through OkGo, and its reply is handled by loginCallback, which was
        // given the manager, the activity and the user info.
        df.execute(loginCallback);
    }

    public void updateInputMode() {
        // Password mode: the account field takes free text so an email can be typed, the picture
        // and code rows are hidden, and the password is cleared.
        if (!quickLogin) {
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone2);
            pictureLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            passwordEdit.setHint(R.string.talvavan_login_hint_password_1);
            passwordEdit.setText("");
        } else {
            // Quick mode: the account field takes phone input, the picture row shows only once
            // captchaVerified is set, and the code is cleared.
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone);
            if (captchaVerified) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            codeEdit.setHint(R.string.talvavan_login_hint_quick_number);
            codeEdit.setText("");
        }

        // Re-applied on every mode change so the password field and its icon match
        // passwordVisible.
        refreshPasswordVisibility();
    }

    public void refreshPasswordVisibility() {
        LoginValidator.togglePasswordVisibility(passwordEdit, passwordToggle, passwordVisible);
    }

    /**
     * 切换登录方式，快速登录与密码登录
     */
    public void switchLoginMode(boolean quickMode) {
        this.quickLogin = quickMode;
        updateInputMode();
        // The event fires on every call, even when the mode does not change.
        MobclickAgent.onEvent(getActivity(), "plug_login_btn", quickLogin ? "点击快捷登录" : "点击账号登录");
    }

    @Override
    public void submit() {
        // The agreement gate comes before any input is read.
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        String secret;
        String phone;
        if (!quickLogin) {
            secret = RequestHelper.getText(passwordEdit);
            phone = getFullPhone();
            if (phone.contains("@") && phone.contains(".")) {
                // 已经是邮箱了
                phone = getPhone();
            }
        } else {
            secret = RequestHelper.getText(codeEdit);
            phone = getFullPhone();
        }

        FragmentActivity activity = getActivity();
        boolean domestic = isDomestic();
        boolean quick = quickLogin;
        // Quick mode validates the phone against the domestic flag. Password mode only requires a
        // non-empty account and shows the phone hint as a toast when it is empty.
        if (quick) {
            if (!LoginValidator.validatePhone(activity, domestic, phone)) {
                return;
            }
        } else {
            ToastHelper toastHelper = ToastHelper.getInstance();
            if (TextUtils.isEmpty(phone)) {
                toastHelper.showResId(activity, R.string.talvavan_login_hint_phone2);
                return;
            }
        }
        // validateCode checks the code or password depending on quick. When it fails, no request
        // is sent and nothing more happens here.
        if (LoginValidator.validateCode(activity, quick, secret)) {
            loginManager.showProgress(activity);
            if (quick) {
                loginManager.reportLoginWay("phone");
            } else {
                loginManager.reportLoginWay("username");
            }
            LoginRequestCallback loginCallback = new LoginRequestCallback(loginManager, activity, quick);
            String path;
            // Quick login posts phone and code to /auth/user/quick; password login posts account
            // and password to /auth/user/password.
            if (quick) {
                path = "/auth/user/quick";
            } else {
                path = "/auth/user/password";
            }
            PostRequest request = new PostRequest<>(ApiConfig.buildUrl(path));
            RequestHelper.addHeaders(request, ApiConfig.getHost(), path);
            if (quick) {
                request.params("phone", phone);
                request.params("code", secret);
            } else {
                request.params("account", phone);
                request.params("password", secret);
            }
            // Optional visitor_id and product_id follow the same rule as in the social-login
            // request: they are sent only with a live activity and a non-empty stored value.
            if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""))) {
                request.params("visitor_id", activity == null ? "" : KvStore.getValue("visitor_id_sp_key", ""));
            }
            if (!TextUtils.isEmpty(activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""))) {
                request.params("product_id", activity == null ? "" : KvStore.getValue("ltv_id_sp_key", ""));
            }
            request.execute(loginCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the Facebook and the Google handler whatever the request code
        // is, so any filtering by code happens inside them.
        super.onActivityResult(requestCode, resultCode, data);

        FacebookLogin.getInstance().onActivityResult(requestCode, resultCode,data); // facebook 第三方登录
        GoogleLogin.getInstance().onActivityResult(requestCode,data); // google 第三方登录
    }
}
