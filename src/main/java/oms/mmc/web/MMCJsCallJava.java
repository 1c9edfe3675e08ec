/*
 * Passes a page's JavaScript calls to a JsBridge: each exposed method wraps the bridge method of
 * the same name in a lambda and sends it to the main thread. It uses run when nothing comes back,
 * or call when the page expects a string. An overload with an extra argument passes the callback
 * name through as is. Both fields are shared by all methods: bridge receives every call and
 * handler posts to the main looper.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.webbridge.JsBridge;

/**
 * The object that pages reach as "lingjiWebApp". Pages call it off the main thread: each call runs
 * on the UI thread, and a call that answers waits for the bridge's answer.
 */
public class MMCJsCallJava {

    /**
     * Every exposed method forwards here, and the tasks that run and call dispatch touch it only
     * on the main thread.
     */
    public final JsBridge bridge;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread the page
     * called from.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MMCJsCallJava(JsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it queues the task and
     * returns without waiting, so void calls never hold the page's thread.
     */
    public void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * Wraps the task in a FutureTask and hands it to run. Called on the main thread, the task has
     * already finished before get. From any other thread, get blocks the caller until the main
     * thread has run it.
     */
    public String call(Callable<String> task) {
        FutureTask<String> future = new FutureTask<>(task);
        run(future);
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public void showAd() {
        // Void methods like this one do not wait: called off the main thread, the page gets
        // control back before the bridge method has run.
        run(() -> bridge.showAd());
    }

    @JavascriptInterface
    public void MMCOpenWindow(String paramDict) {
        run(() -> bridge.MMCOpenWindow(paramDict));
    }

    /**
     * Overloads that take a callback first forward both strings unchanged, leaving the bridge to
     * decide how the callback is answered.
     */
    @JavascriptInterface
    public void MMCOpenWindow(String callback, String paramDict) {
        run(() -> bridge.MMCOpenWindow(callback, paramDict));
    }

    @JavascriptInterface
    public void MMCGoto(String paramDict) {
        run(() -> bridge.MMCGoto(paramDict));
    }

    @JavascriptInterface
    public void MMCGoto(String callback, String paramDict) {
        run(() -> bridge.MMCGoto(callback, paramDict));
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Answering methods such as this one go through call, so the page's thread waits for the
        // bridge's string.
        return call(() -> bridge.getDeviceInfo());
    }

    @JavascriptInterface
    public String getDeviceInfo(String callback) {
        return call(() -> bridge.getDeviceInfo(callback));
    }

    @JavascriptInterface
    public String MMCGetCommonParams() {
        return call(() -> bridge.MMCGetCommonParams());
    }

    @JavascriptInterface
    public String MMCGetCommonParams(String callback) {
        return call(() -> bridge.MMCGetCommonParams(callback));
    }

    @JavascriptInterface
    public void MMCCloseWindow() {
        run(() -> bridge.MMCCloseWindow());
    }

    @JavascriptInterface
    public void MMCCloseWindow(String finishEvent) {
        run(() -> bridge.MMCCloseWindow(finishEvent));
    }

    @JavascriptInterface
    public void MMCLocalNotification(String callback) {
        run(() -> bridge.MMCLocalNotification(callback));
    }

    @JavascriptInterface
    public void MMCLocalNotification(String callback, String paramDict) {
        run(() -> bridge.MMCLocalNotification(callback, paramDict));
    }

    @JavascriptInterface
    public void MMCShare(String platEvent) {
        run(() -> bridge.MMCShare(platEvent));
    }

    @JavascriptInterface
    public void MMCShare(String callback, String platEvent) {
        run(() -> bridge.MMCShare(callback, platEvent));
    }

    @JavascriptInterface
    public void MMCComment() {
        run(() -> bridge.MMCComment());
    }

    @JavascriptInterface
    public void MMCComment(String callback) {
        run(() -> bridge.MMCComment(callback));
    }

    @JavascriptInterface
    public void MMCDownLoadApp(String appID) {
        run(() -> bridge.MMCDownLoadApp(appID));
    }

    @JavascriptInterface
    public void MMCRegist() {
        run(() -> bridge.MMCRegist());
    }

    @JavascriptInterface
    public void MMCRegist(String callback) {
        run(() -> bridge.MMCRegist(callback));
    }

    @JavascriptInterface
    public void MMCLogin() {
        run(() -> bridge.MMCLogin());
    }

    @JavascriptInterface
    public void MMCLogin(String callback) {
        run(() -> bridge.MMCLogin(callback));
    }

    @JavascriptInterface
    public void MMCLogout() {
        run(() -> bridge.MMCLogout());
    }

    @JavascriptInterface
    public void MMCOnlineUserInfo(String callback) {
        run(() -> bridge.MMCOnlineUserInfo(callback));
    }

    @JavascriptInterface
    public void MMCOnlineUserInfo(String callback, String user) {
        run(() -> bridge.MMCOnlineUserInfo(callback, user));
    }

    @JavascriptInterface
    public void MMCOnlinePay(String callback) {
        run(() -> bridge.MMCOnlinePay(callback));
    }

    /**
     * Here the parameters come before the callback, the same order the bridge method takes them
     * in.
     */
    @JavascriptInterface
    public void MMCOnlinePay(String paramDict, String callback) {
        run(() -> bridge.MMCOnlinePay(paramDict, callback));
    }

    @JavascriptInterface
    public String MMCOnlineGetUserInfo(String callback) {
        return call(() -> bridge.MMCOnlineGetUserInfo(callback));
    }

    @JavascriptInterface
    public String MMCOnlineGetUserInfo(String userUid, String callback) {
        return call(() -> bridge.MMCOnlineGetUserInfo(userUid, callback));
    }

    @JavascriptInterface
    public void MMCDailySign(String callback) {
        run(() -> bridge.MMCDailySign(callback));
    }

    @JavascriptInterface
    public void MMCDailySign(String callback, String param) {
        run(() -> bridge.MMCDailySign(callback, param));
    }

    @JavascriptInterface
    public String getLastUserInfoFromApp() {
        return call(() -> bridge.getLastUserInfoFromApp());
    }

    @JavascriptInterface
    public String getLastUserInfoFromApp(String callback) {
        return call(() -> bridge.getLastUserInfoFromApp(callback));
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Like the other getters, this holds the page's script until the main thread is free to
        // run the bridge method.
        return call(() -> bridge.getAppInfo());
    }

    @JavascriptInterface
    public String getAppInfo(String callback) {
        return call(() -> bridge.getAppInfo(callback));
    }

    @JavascriptInterface
    public String getUserInfo() {
        return call(() -> bridge.getUserInfo());
    }

    @JavascriptInterface
    public String getUserInfo(String callback) {
        return call(() -> bridge.getUserInfo(callback));
    }

    @JavascriptInterface
    public void QimingShowPaidTipsDialog(String callback) {
        run(() -> bridge.QimingShowPaidTipsDialog(callback));
    }

    @JavascriptInterface
    public void QimingShowPaidTipsDialog(String callback, String paramsDict) {
        run(() -> bridge.QimingShowPaidTipsDialog(callback, paramsDict));
    }

    @JavascriptInterface
    public void QimingAskForWechat(String callback) {
        run(() -> bridge.QimingAskForWechat(callback));
    }

    @JavascriptInterface
    public void QimingAskForWechat(String callback, String paramsDict) {
        run(() -> bridge.QimingAskForWechat(callback, paramsDict));
    }

    @JavascriptInterface
    public void QimingDashiMsg(String callback) {
        run(() -> bridge.QimingDashiMsg(callback));
    }

    @JavascriptInterface
    public void QimingDashiMsg(String callback, String paramsDict) {
        run(() -> bridge.QimingDashiMsg(callback, paramsDict));
    }
}
