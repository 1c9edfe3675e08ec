package app.login.account;

import android.content.Context;

/**
 * 具体的社交登录
 */
public interface SocialLoginHandler {
    /**
     * 微信登录
     *
     * @param context  上下文对象
     * @param listener 取得结果的监听
     */
    void loginWechat(Context context, LoginListener listener);

    /**
     * Google登录
     *
     * @param context  上下文对象
     * @param listener 取得结果的监听
     */
    void loginGoogle(Context context, LoginListener listener);

    /**
     * QQ登录
     *
     * @param context  上下文对象
     * @param listener 取得结果的监听
     */
    void loginQq(Context context, LoginListener listener);

    /**
     * 微博登录
     *
     * @param context  上下文对象
     * @param listener 取得结果的监听
     */
    void loginWeibo(Context context, LoginListener listener);

    /**
     * FaceBook登录
     *
     * @param context  上下文对象
     * @param listener 取得结果的监听
     */
    void loginFacebook(Context context, LoginListener listener);
}
