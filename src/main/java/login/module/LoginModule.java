/*
 * Defines what a host app plugs into the login flow: which social login buttons show, the platform
 * and region values, token refresh, and the pages the flow can open. LoginManager2 holds the
 * chosen module; LoginModuleImpl is the default and TestLoginModule a debug variant of it.
 */
package login.module;

import android.app.Activity;
import android.content.Context;

import app.login.account.SocialLoginHandler;

public interface LoginModule {
    /**
     * LoginModuleImpl returns a fresh ShareSdkLogin on every call.
     */
    SocialLoginHandler createService();

    // 平台id
    String getPlatformId();

    // 开发模式
    boolean isDebugMode();

    // 地区
    String getAreaCode(Context context);

    // 退出登录
    void onLogout(Activity context);

    void onInit(Context context);

    boolean isWxLoginEnabled(Context context);

    boolean isWeiboLoginEnabled(Context context);

    boolean isFacebookLoginEnabled(Context context);

    boolean isQqLoginEnabled(Context context);

    boolean isGoogleLoginEnabled(Context context);

    /**
     * Answers through the callback; in LoginModuleImpl the second argument becomes the
     * access_token header and the third the refresh_token parameter.
     */
    void refreshToken(Context context, String old_token, String refreshToken, LoginManager2.LoginCallback callback);

    // 打开本地账号页面
    void openAccountPage(Context context);

    // 打开账号页面并且返回结果
    void openAccountPageForResult(Activity activity, int requestCode);

    // 打开设置页面
    void openSettingsPage(Context context);

    // 打开登陆页面
    void openLoginPage(Context context);

    // 打开绑定手机号页面
    void openBindPhonePage(Context context);

    // 打开绑定邮箱页面
    void openBindEmailPage(Context context);

    // 打开密码页面
    void openPasswordPage(Context context);

    // 打开授权列表页面
    void openAuthPage(Context context);

    void openWebViewForResult(Activity activity, String url, int requestCode);

    // 打开认证页面
    void openVerifyForResult(Context context, boolean isLogin, int requestCode);

    // VIP页面
    void openVipPage(Context context, boolean hasCard);

    void showServiceHint(Context context);

    void showWebOpening(Context context, String url);

    // 其他方式登录
    void startOtherLogin(Context context);

    // 打开协议页面
    void openAgreement(Context context, int which);

    void onLoginClose(Activity activity);

    void onLoginCancel(Activity activity);
}
