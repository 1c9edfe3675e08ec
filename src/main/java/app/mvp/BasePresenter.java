/*
 * Presenter base whose activity and view are set by the MVP activity or fragment before start is
 * called, and nulled when that screen is destroyed.
 */
package app.mvp;

import android.app.Activity;
import android.content.Intent;

public abstract class BasePresenter<V extends MvpView> {
    public Activity activity;
    public V view;

    /**
     * 设置初始化
     */
    public abstract void start();

    /**
     * 处理页面返回的结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
