package app.login.account;

/**
 * 第三方登录的回调
 */
public interface LoginListener {
}
