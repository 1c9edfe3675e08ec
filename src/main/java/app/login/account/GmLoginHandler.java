/*
 * Routes social sign-in requests for a build that offers only Google and Facebook. The two
 * supported methods cast the context to Activity, so a non-Activity context throws
 * ClassCastException. The WeChat, QQ and Weibo methods only pass a message to Iterators.a1 and
 * never call the listener.
 */
package app.login.account;

import android.app.Activity;
import android.content.Context;

import app.support.Iterators;

/**
 * GM版本的第三方登录，只提供Google和FaceBook
 */
public class GmLoginHandler implements SocialLoginHandler {
    @Override
    public void loginWechat(Context context, LoginListener listener) {
        Iterators.a1(context, "GM版本不提供微信登录");
    }

    /**
     * Google登录
     *
     * @param context  上下文对象
     * @param listener 结果回调
     */
    @Override
    public void loginGoogle(Context context, LoginListener listener) {
        // configure must run before signIn, because signIn returns without any callback while the
        // Google client is null.
        GoogleLogin.getInstance().configure(context, listener);
        GoogleLogin.getInstance().signIn((Activity) context);
    }

    @Override
    public void loginQq(Context context, LoginListener listener) {
        Iterators.a1(context, "GM版本不提供QQ登录");
    }

    @Override
    public void loginWeibo(Context context, LoginListener listener) {
        Iterators.a1(context, "GM版本不提供微博登录");
    }

    /**
     * FaceBook登录
     *
     * @param context  上下文对象
     * @param listener 结果回调
     */
    @Override
    public void loginFacebook(Context context, LoginListener listener) {
        // 先设置结果的回调
        FacebookLogin.getInstance().registerCallback2(listener);
        // 启动FB登录
        FacebookLogin.getInstance().login((Activity) context);
    }
}
