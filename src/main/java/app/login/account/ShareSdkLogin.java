/*
 * Signs the user in through ShareSDK for WeChat, QQ or Weibo and reports the profile to a
 * LoginListener as a ThirdUserInFo. Each supported method calls loginPlatform, which clears any
 * existing authorization, registers this object as the platform's action listener and asks for the
 * user's profile. ShareSDK then calls onComplete with the profile map, or onError or onCancel,
 * which both report null. The Google and Facebook methods only pass a message to Iterators.a1.
 */
package app.login.account;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import app.support.Iterators;
import com.velviria.talvavan.login.http.ThirdUserInFo;

/**
 * ShareSdk登录的功能
 */
public class ShareSdkLogin implements PlatformActionListener, SocialLoginHandler {
    /**
     * Shared by all platforms and replaced whenever loginPlatform finds a platform, so overlapping
     * sign-ins report to the latest listener.
     */
    public LoginListener listener;


    @Override
    public void loginWechat(Context context, LoginListener listener) {
        loginPlatform(Wechat.NAME, listener);
    }

    @Override
    public void loginGoogle(Context context, LoginListener listener) {
        Iterators.a1(context, "CN版本不提供Google登录");
    }

    @Override
    public void loginQq(Context context, LoginListener listener) {
        loginPlatform(QQ.NAME, listener);
    }

    @Override
    public void loginWeibo(Context context, LoginListener listener) {
        loginPlatform(SinaWeibo.NAME, listener);
    }

    @Override
    public void loginFacebook(Context context, LoginListener listener) {
        Iterators.a1(context, "CN版本不提供FaceBook登录");
    }

    /**
     * 第三方平台登录
     *
     * @param name     第三方平台的名字
     * @param listener 登录结果
     */
    public void loginPlatform(String name, LoginListener listener) {
        Platform platform = ShareSDK.getPlatform(name);
        // When getPlatform returns null, nothing happens, the listener is never called and the
        // previous listener stays in place.
        if (platform != null) {
            // 如果是授权状态，就取消授权
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.SSOSetting(false);
            this.listener = listener;
            platform.setPlatformActionListener(this);
            // 获取用户信息
            platform.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ThirdUserInFo info = new ThirdUserInFo();
        // 1 WeChat, 2 QQ, 3 Weibo, as registerThirdUser sends them.
        info.setPlatform(Wechat.NAME.equals(platform.getName()) ? 1 : QQ.NAME.equals(platform.getName()) ? 2 : 3);
        // String.valueOf turns a missing key into the text "null" rather than a null reference, so
        // these fields are never null.
        info.setOpenid(String.valueOf(result.get("openid")));
        info.setUnionid(String.valueOf(result.get("unionid")));
        info.setNickName(String.valueOf(result.get("nickname")));
        info.setGender("1");
        if (listener != null) {
            listener.onThirdPartyLoginSuccess(info);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (listener != null) {
            listener.onThirdPartyLoginSuccess(null);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (listener != null) {
            listener.onThirdPartyLoginSuccess(null);
        }
    }
}
