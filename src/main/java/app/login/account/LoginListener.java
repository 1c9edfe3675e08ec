package app.login.account;

import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * 第三方登录的回调
 */
public interface LoginListener {
    /** The signed-in third-party account, or null when the sign-in failed or was cancelled. */
    void onThirdPartyLoginSuccess(ThirdUserInFo thirdUserInFo);
}
