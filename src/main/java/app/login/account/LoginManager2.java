/*
 * Drives the account side of login: the user-info, uuid, captcha, verification-code and
 * third-party registration requests, and turning a returned token into a stored session. All
 * requests made through one instance share one ProgressDialog. showProgress creates it on first
 * use, and the callbacks dismiss it. Each callback defined here first returns early when its
 * Context is a finishing or destroyed Activity. A third-party registration leads to
 * loginWithToken, which saves the token and calls fetchUserInfo, then reports tracking events,
 * broadcasts the login, and closes the Activity or the QuickLoginFragment2 instances, depending on
 * isFragmentMode. Session state lives in the singleton login.module.LoginManager2, not in this
 * class.
 */
package app.login.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.support.Iterators;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.json.ApiConfig;
import login.ui.ToastHelper;
import app.login.ui.QuickLoginFragment2;
import app.login.util.CodeSender;
import app.login.util.LoginParser;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;
import app.log.tracker.EventTracker;
import app.events.UserInfoEvent;
import app.tracker.send.EventSender;
import app.util.LoginValidator;
import app.config3.RemoteConfig;
import app.support.KvStore;

public class LoginManager2 {
    /**
     * Created on the first showProgress call with that call's Context and reused afterwards, so
     * later calls from another Activity show the dialog built for the first one.
     */
    public ProgressDialog progressDialog;
    /**
     * When true, a finished login dismisses QuickLoginFragment2 instances instead of finishing the
     * Activity.
     */
    public boolean isFragmentMode = false;

    public LoginManager2(boolean isFragmentMode) {
        this.isFragmentMode = isFragmentMode;
    }

    public LoginManager2() {
        this.isFragmentMode = false;
    }

    /**
     * Returns true for a null Context and for an Activity that is finishing or destroyed. Any
     * Context that is not an Activity counts as alive. Callbacks use this check so they don't
     * touch the UI after the screen is gone.
     */
    public static boolean isActivityGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is left alone when its own Context is a gone Activity, and also when it was never
     * created or is not showing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (isActivityGone(progressDialog.getContext())) {
                return;
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing for a null Context or one that is not an Activity, such as an application
     * Context.
     */
    public void finishActivity(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Sends tracking events for the logged-in user. Returns quietly when nobody is logged in or no
     * user info is loaded. isFirst picks an INFO event over INFOUPDATE, and an INFOLINK event
     * follows in both cases. Every event is skipped while LoginValidator.isLogDisabled() holds.
     */
    public static void reportUserInfo(Context context, boolean isFirst) {
        final login.module.LoginManager2 loginSession = login.module.LoginManager2.getInstance();
        if (!loginSession.isLoggedIn()) {
            return;
        }
        final TalvavanUserInFo userInfo = loginSession.userInfo;
        if (userInfo == null) {
            return;
        }

        final String[] merryArray = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
        final int marry = userInfo.getMarried();
        final String marriedStatus;
        // Codes 0, 1 and 2 index the resource array directly. Any code of 3 or more gives an empty
        // label.
        if (marry >= 3) {
            marriedStatus = "";
        } else {
            marriedStatus = merryArray[marry];
        }
        final String[] workArray = context.getResources().getStringArray(R.array.talvavan_login_work_array);
        // Work status starts at 1, with 0 also taken as the first entry: 0 and 1 both map to index
        // 0, 5 maps to 4, and any index outside 0 to 7 gives an empty string.
        final int work = (userInfo.getWorkStatus() == 0 ? 0 : (userInfo.getWorkStatus() - 1));
        final String workStatus;
        if (work <= 7 && work >= 0) {
            workStatus = workArray[work];
        } else {
            workStatus = "";
        }
        final int timezone = userInfo.getTimezone();
        String birthday = LoginValidator.formatBirthday(userInfo.getBirthday(), timezone, "");
        final String sex;
        // Gender codes 2 and 1 each get their own label. Every other value, 0 included, gets the
        // last label.
        if (userInfo.getGender() == 2) {
            sex = "未知性别";
        } else if (userInfo.getGender() == 1) {
            sex = "男";
        } else {
            sex = "女";
        }
        if (isFirst) {
            if (!LoginValidator.isLogDisabled()) {
                final EventTracker instance = EventTracker.getInstance();
                Objects.requireNonNull(instance);
                // Both branches fill the same eight profile keys, and the phone number goes in as
                // $username as well as through setPhone. Only the LogType differs between them.
                UserInfoEvent.Builder builder = new UserInfoEvent.Builder(LogType.INFO);
                builder.params.put("$app_userid", userInfo.getUserId());
                builder.params.put("$birthday", birthday);
                builder.params.put("$alias", userInfo.getNickName());
                builder.params.put("$username", userInfo.getPhone());
                builder.params.put("$gender", sex);
                builder.params.put("$mail", userInfo.getEmail());
                builder.params.put("$marital_status", marriedStatus);
                builder.params.put("$work_status", workStatus);
                builder.setPhone(userInfo.getPhone());
                builder.build().report();
            }
        } else if (!LoginValidator.isLogDisabled()) {
            final EventTracker instance = EventTracker.getInstance();
            Objects.requireNonNull(instance);
            UserInfoEvent.Builder builder = new UserInfoEvent.Builder(LogType.INFOUPDATE);
            builder.params.put("$app_userid", userInfo.getUserId());
            builder.params.put("$birthday", birthday);
            builder.params.put("$alias", userInfo.getNickName());
            builder.params.put("$username", userInfo.getPhone());
            builder.params.put("$gender", sex);
            builder.params.put("$mail", userInfo.getEmail());
            builder.params.put("$marital_status", marriedStatus);
            builder.params.put("$work_status", workStatus);
            builder.setPhone(userInfo.getPhone());
            builder.build().report();
        }
        if (!LoginValidator.isLogDisabled()) {
            final EventTracker instance = EventTracker.getInstance();
            Objects.requireNonNull(instance);
            // The single user-id entry is copied from this LinkedHashMap into an ArrayMap, and the
            // ArrayMap becomes the JSON body of the link event.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("$app_userid", userInfo.getUserId());
            ArrayMap<String, String> linkParams = new ArrayMap<>();
            String[] requiredKeys = {"$app_userid"};
            for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                linkParams.put(entry.getKey(), entry.getValue());
            }
            linkedHashMap.clear();
            // every required key is sent, empty when missing
            for (String key : requiredKeys) {
                if (!linkParams.containsKey(key)) {
                    linkParams.put(key, "");
                }
            }
            final EventTracker tracker = EventTracker.getInstance();
            JSONObject linkJson = new JSONObject(linkParams);
            Objects.requireNonNull(tracker);
            try {
                // A failure while submitting the link event is printed and swallowed, so callers
                // such as loginWithToken go on to the broadcast and closing steps.
                tracker.submitLog(null, LogType.INFOLINK, null, linkJson, "infoLink");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one event whose only parameter is $login_way, and nothing while logging is disabled.
     * The tracker instance is fetched only for the null check.
     */
    public final void reportLoginWay(String loginWay) {
        if (!LoginValidator.isLogDisabled()) {
            final EventTracker instance = EventTracker.getInstance();
            Objects.requireNonNull(instance);
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            param.put("$login_way", loginWay);
            new EventSender(param, null).send();
        }
    }

    /**
     * Loads the profile for the stored access token from /auth/user/info. With no token it returns
     * at once, showing no dialog and not calling the listener. A server error gives the listener
     * null. A success gives it the parsed user, which may also be null.
     */
    public void fetchUserInfo(final Context context, final LoginSuccessListener loginSuccessListener) {
        String token = login.module.LoginManager2.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        showProgress(context);
        ReportRequestCallback callback = new ReportRequestCallback() {
            @Override
            public void onError(Response2<String> response) {
                if (isActivityGone(context)) {
                    return;
                }
                dismissProgress();
                Iterators.a1(context, ResponseParser.parse(response).message);
                // Passing null lets the caller undo the login; loginWithToken clears the session
                // in that case.
                if (loginSuccessListener != null) {
                    loginSuccessListener.onLoginSuccess(null);
                }
            }

            @Override
            public void onSuccess(Response2<String> response) {
                if (isActivityGone(context)) {
                    return;
                }
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // The data field is read twice: once parsed into the user object, and once
                    // kept as raw JSON text to be saved.
                    final TalvavanUserInFo userInfo = LoginParser.parseUser(jsonObject.getString("data"));
                    final login.module.LoginManager2 loginSession = login.module.LoginManager2.getInstance();
                    final String userInfoJson = jsonObject.getString("data");
                    // The save and the assignment happen under the session object's monitor. A
                    // null parse result leaves both the saved copy and the in-memory user
                    // unchanged.
                    synchronized (loginSession) {
                        if (userInfo != null) {
                            LoginValidator.saveUserInfo(context, userInfoJson);
                            loginSession.userInfo = userInfo;
                        }
                    }
                    // The listener is called even when parsing gave null. A JSONException skips
                    // the listener entirely.
                    if (loginSuccessListener != null) {
                        loginSuccessListener.onLoginSuccess(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        GetRequest request = new GetRequest(ApiConfig.buildUrl("/auth/user/info"));
        // The auth headers are built from the host, the request method and the path, which repeats
        // the path in the URL above. Every request in this class follows the same pattern.
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/user/info"));
        // The token goes in its own access_token header, next to the generated auth headers.
        request.headers("access_token", token);
        request.execute(callback);
    }

    /**
     * Loads a captcha in two steps. UuidFetcher requests /auth/uuid and, when it gets a usable
     * uuid, calls UuidResponseListener. That listener requests /auth/verify/code and passes the
     * decoded image and its uuid to captchaListener. The dialog is shown here, and again before
     * the second request.
     */
    public void fetchCaptcha(final Context context, final CaptchaListener captchaListener) {
        final ToastHelper toastHelper = ToastHelper.getInstance();
        UuidResponseListener uuidListener = new UuidResponseListener(this, context, toastHelper, captchaListener);
        showProgress(context);
        ReportRequestCallback callback1 = new UuidFetcher(this, context, ToastHelper.getInstance(), uuidListener);
        GetRequest request = new GetRequest(ApiConfig.buildUrl("/auth/uuid"));
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/uuid"));
        request.execute(callback1);
    }

    /**
     * Sends a code by e-mail when username contains '@' and by SMS otherwise. uuid, code and
     * isChina are used only in the SMS branch. Both branches react the same way: a
     * captcha-required error starts fetchCaptcha, other errors show a toast, and success calls
     * captchaListener.onError().
     */
    public void sendVerifyCode(final Context context, String uuid, String code, String username, boolean isChina, final CaptchaListener captchaListener) {
        showProgress(context);
        final ToastHelper toastHelper = ToastHelper.getInstance();
        if (username.contains("@")) {
            CodeSender.sendEmailCode(username, new ReportRequestCallback() {
                @Override
                public void onError(Response2<String> response) {
                    if (isActivityGone(context)) {
                        return;
                    }
                    dismissProgress();
                    final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
                    // 304072: a captcha has to be solved first
                    if (responseInfo.code == 304072) {
                        fetchCaptcha(context, captchaListener);
                    } else {
                        toastHelper.showText(context, responseInfo.message);
                    }
                }

                @Override
                public void onSuccess(Response2<String> response) {
                    if (isActivityGone(context)) {
                        return;
                    }
                    dismissProgress();
                    if (captchaListener != null) {
                        captchaListener.onError();
                    }
                }
            });
        } else {
            ReportRequestCallback callback = new ReportRequestCallback() {
                @Override
                public void onError(Response2<String> response) {
                    if (isActivityGone(context)) {
                        return;
                    }
                    dismissProgress();
                    final ResponseParser.ResponseInfo responseInfo = ResponseParser.parse(response);
                    // 304072: a captcha has to be solved first
                    if (responseInfo.code == 304072) {
                        fetchCaptcha(context, captchaListener);
                    } else {
                        toastHelper.showText(context, responseInfo.message);
                    }
                }

                @Override
                public void onSuccess(Response2<String> response) {
                    if (isActivityGone(context)) {
                        return;
                    }
                    dismissProgress();
                    if (captchaListener != null) {
                        captchaListener.onError();
                    }
                }
            };
            PostRequest request = new PostRequest(ApiConfig.buildUrl("/auth/sms"));
            request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/sms"));
            request.params("phone", username);
            request.params("phone_type", isChina ? "mainland" : "oversea");
            // uuid and verify_code are added only when non-empty, so a request made without a
            // captcha carries neither.
            if (!TextUtils.isEmpty(uuid)) {
                request.params("uuid", uuid);
            }
            if (!TextUtils.isEmpty(code)) {
                request.params("verify_code", code);
            }
            request.execute(callback);
        }
    }

    /**
     * Registers or links a third-party account at /auth/user/third. On success it passes the
     * response's data field to loginWithToken. A given username is sent as email when it contains
     * '@' and as phone otherwise. A non-empty e-mail from the third-party profile is then also
     * added under the email key.
     */
    public void registerThirdUser(final Context context, ThirdUserInFo userInfo, String username, String code) {
        showProgress(context);
        ReportRequestCallback callback = new ReportRequestCallback() {
            @Override
            public void onError(Response2<String> response) {
                if (isActivityGone(context)) {
                    return;
                }
                dismissProgress();
                Iterators.a1(context, ResponseParser.parse(response).message);
            }

            @Override
            public void onSuccess(Response2<String> response) {
                if (isActivityGone(context)) {
                    return;
                }
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // data holds the token string that loginWithToken decrypts and parses.
                    loginWithToken(context, jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        PostRequest request = new PostRequest(ApiConfig.buildUrl("/auth/user/third"));
        request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/user/third"));
        // Platform codes 1 to 5 each map to a register_type, and only wechat also sends union_id.
        // Any other code sends no register_type at all.
        if (userInfo.getPlatform() == 2) {
            request.params("register_type", "qq");
        } else if (userInfo.getPlatform() == 1) {
            request.params("register_type", "wechat");
            request.params("union_id", userInfo.getUnionid());
        } else if (userInfo.getPlatform() == 3) {
            request.params("register_type", "sina");
        } else if (userInfo.getPlatform() == 4) {
            request.params("register_type", "facebook");
        } else if (userInfo.getPlatform() == 5) {
            request.params("register_type", "google");
        }
        request.params("open_id", userInfo.getOpenid());
        request.params("nickname", userInfo.getNickName());
        request.params("avatar", userInfo.getAvatar());
        request.params("gender", userInfo.getGender());
        if (!TextUtils.isEmpty(username)) {
            if (username.contains("@")) {
                request.params("email", username);
            } else {
                request.params("phone", username);
            }
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            request.params("email", userInfo.getEmail());
        }
        if (!TextUtils.isEmpty(code)) {
            request.params("code", code);
        }
        // visitor_id and product_id come from KvStore and are added only when non-empty. A null
        // context makes both lookups empty, so both are skipped.
        if (!TextUtils.isEmpty(context == null ? "" : KvStore.getValue("visitor_id_sp_key", ""))) {
            request.params("visitor_id", context == null ? "" : KvStore.getValue("visitor_id_sp_key", ""));
        }
        if (!TextUtils.isEmpty(context == null ? "" : KvStore.getValue("ltv_id_sp_key", ""))) {
            request.params("product_id", context == null ? "" : KvStore.getValue("ltv_id_sp_key", ""));
        }
        request.execute(callback);
    }

    /**
     * Decrypts and parses the token. If parsing succeeds, it replaces any stored login with this
     * token and then fetches the profile. A token that doesn't parse shows the login-failure hint
     * and leaves the existing session untouched.
     */
    public void loginWithToken(final Context context, String token) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        token = LoginParser.decryptData(token);
        final TokenModel parsedToken = LoginParser.parseToken(token);
        if (parsedToken == null) {
            toastHelper.showResId(context, R.string.talvavan_login_hint_login_fail);
            return;
        }
        final login.module.LoginManager2 moduleManager = login.module.LoginManager2.getInstance();
        // Clearing before saving means a later failed profile fetch, which clears again, leaves no
        // session at all.
        moduleManager.clearLoginData(context);
        moduleManager.saveToken(context, token, parsedToken);
        fetchUserInfo(context, new LoginSuccessListener() {
            @Override
            public void onLoginSuccess(TalvavanUserInFo userInfo) {
                if (isActivityGone(context)) {
                    return;
                }
                if (userInfo == null) {
                    // When the profile request fails, this clears the token saved above, so the
                    // user ends up logged out rather than holding a token with no profile.
                    moduleManager.clearLoginData(context);
                    toastHelper.showResId(context, R.string.talvavan_login_hint_login_fail);
                    return;
                }
                // The remote flag arrives as a string, with "true" passed as the default. Only the
                // exact text true opens the profile screen.
                final String isGo = RemoteConfig.getInstance().getParamLegacy("login_goProfile", "true");
                if (LoginValidator.needsProfile(userInfo) && isGo.equals("true")) {
                    // goProfile runs in addition to the steps below, so reporting, the broadcast
                    // and closing still happen.
                    moduleManager.loginCallback.goProfile(context, true);
                }
                // isFirst is true here, so this login sends an INFO event, not INFOUPDATE.
                reportUserInfo(context, true);
                final Intent intent = new Intent();
                // The broadcast carries the package name when one is available, and login type 1.
                intent.setAction("mmc.talvavan.login.action");
                if (context != null && context.getPackageName() != null) {
                    intent.putExtra("talvavan_login_pkg", context.getPackageName());
                }
                intent.putExtra("talvavan_login_type", 1);
                // context is non-null here, since isActivityGone returned false for it above.
                context.sendBroadcast(intent);
                if (!isFragmentMode) {
                    finishActivity(context);
                } else {
                    Context context2 = context;
                    Objects.requireNonNull(LoginManager2.this);
                    // Only a FragmentActivity host is searched. Each QuickLoginFragment2 in its
                    // fragment manager is dismissed with state loss allowed, so the call doesn't
                    // depend on whether the host's state has been saved.
                    if (context2 != null && context2 instanceof FragmentActivity) {
                        FragmentManager fragmentManager = ((FragmentActivity) context2).getSupportFragmentManager();
                        List<Fragment> fragments = fragmentManager.getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof QuickLoginFragment2) {
                                ((QuickLoginFragment2) fragment).dismissAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a gone screen or a dialog that is already showing, so overlapping requests
     * share one visible dialog. The message is set only when the dialog is first created.
     */
    public void showProgress(Context context) {
        if (isActivityGone(context)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            final String text = context.getString(R.string.talvavan_login_waiting_text);
            progressDialog.setMessage(text);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * Receives the loaded user, or null when the profile request failed.
     */
    public interface LoginSuccessListener {
        void onLoginSuccess(TalvavanUserInFo userInfo);
    }

    public interface MarkerListener {
        /** exists: the account is already registered. */
        void onResult(boolean exists);
    }

    /**
     * onCaptcha delivers a decoded captcha image and its uuid. onError takes no arguments, and
     * sendVerifyCode also calls it after a code has been sent.
     */
    public interface CaptchaListener {
        void onCaptcha(Bitmap bitmap, String uuid);

        void onError();
    }
}
