/*
 * Loading and toast calls that presenters make on their screen; both MVP base classes implement
 * them.
 */
package app.mvp;

public interface MvpView {
    /**
     * 显示Loading
     */
    void showLoading(String text);

    /**
     * 关闭Loading
     */
    void dismissLoading();

    /**
     * Toast
     */
    void showToast(String msg);

}
