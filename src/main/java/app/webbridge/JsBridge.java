/*
 * Declares the calls a web page can make into the app, most as a pair of overloads: one bare and
 * one that also takes a callback name. Every argument is a plain string, so structured data such
 * as parameter dictionaries travels as text, and several calls also return a string.
 */
package app.webbridge;

public interface JsBridge {

    /**
     * showAd, MMCDownLoadApp and MMCLogout have no callback variant.
     */
    void showAd();

    void MMCOpenWindow(String paramDict);

    void MMCOpenWindow(String callback,String paramDict);

    void MMCGoto(String paramDict);

    void MMCGoto(String callback,String paramDict);

    String getDeviceInfo();

    String getDeviceInfo(String callback);

    String MMCGetCommonParams();

    String MMCGetCommonParams(String callback);

    void MMCCloseWindow();

    void MMCCloseWindow(String finishEvent);

    void MMCLocalNotification(String callback);

    void MMCLocalNotification(String callback,String paramDict);

    void MMCShare(String platEvent);

    void MMCShare(String callback,String platEvent);

    void MMCComment();

    void MMCComment(String callback);

    void MMCDownLoadApp(String appID);

    void MMCRegist();

    void MMCRegist(String callback);

    void MMCLogin();

    void MMCLogin(String callback);

    void MMCLogout();

    void MMCOnlineUserInfo(String callback);

    void MMCOnlineUserInfo(String callback,String user);

    void MMCOnlinePay(String callback);

    /**
     * In this overload and in MMCOnlineGetUserInfo the callback comes last, unlike the other
     * two-argument overloads, where it comes first.
     */
    void MMCOnlinePay(String paramDict, String callback);

    String MMCOnlineGetUserInfo(String callback);

    String MMCOnlineGetUserInfo(String userUid, String callback);

    void MMCDailySign(String callback);

    void MMCDailySign(String callback,String param);

    String getLastUserInfoFromApp();

    String getLastUserInfoFromApp(String callback);

    String getAppInfo();

    String getAppInfo(String callback);

    String getUserInfo();

    String getUserInfo(String callback);

    void QimingShowPaidTipsDialog(String callback);

    void QimingShowPaidTipsDialog(String callback, String paramsDict);

    void QimingAskForWechat(String callback);

    void QimingAskForWechat(String callback, String paramsDict);

    void QimingDashiMsg(String callback);

    void QimingDashiMsg(String callback, String paramsDict);
}
