/*
 * Keeps the signed-in session in one lazily created LoginManager2: the token, the user info, the
 * pluggable LoginModule and the post-login handler. init restores the token and user from the
 * talvavan_login_db_we_new preferences and resets a talvavan_login folder under external files.
 * Until init runs, token and userInfo stay null and isLoggedIn is false. isLoggedIn needs both
 * objects plus an unexpired token. logout broadcasts the exit and wipes the preferences, and
 * saveToken persists a refreshed token string.
 */
package login.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import app.log.tracker.EventTracker;
import app.log.tracker.event.UserEventRequest;
import app.util.LoginValidator;
import app.login.util.CodeSender;
import app.login.util.LoginParser;

import java.io.File;
import java.util.LinkedHashMap;

public class LoginManager2 {
    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking once
     * it is set.
     */
    public static volatile LoginManager2 instance = null;

    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    public LoginModule loginModule;

    /** What the app does after a login (SdkInitializer sets it). */
    public LoginHandler loginCallback;

    public TalvavanUserInFo userInfo;
    public TokenModel token;

    /**
     * Set by init to talvavan_login under the external files directory; every init after the first
     * empties it.
     */
    public File dataDir;

    public void setLoginModule(LoginModule loginModule) {
        this.loginModule = loginModule;
    }

    /**
     * Loads the saved token and user from the talvavan_login_db_we_new prefs. An empty string
     * leaves the field null.
     */
    public void init(Context app_context, boolean debug) {
        CodeSender.debugMode = debug;
        SharedPreferences sharedPreferences = app_context.getSharedPreferences(
                "talvavan_login_db_we_new", Context.MODE_PRIVATE);

        // 不会等于null
        String loginData = sharedPreferences.getString(
                "talvavan_login_login_key", "");
        if (!TextUtils.isEmpty(loginData)) {
            token = LoginParser.parseToken(loginData);
        }
        String userData = readUserJson(app_context);
        if (!TextUtils.isEmpty(userData)) {
            userInfo = LoginParser.parseUser(userData);
        }

        File filesDir = app_context.getExternalFilesDir(null);
        dataDir = new File(filesDir, "talvavan_login");

        // The first run creates the folder, and later runs delete each direct entry; File.delete
        // removes a subfolder only if it is already empty.
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        } else {
            File[] files = dataDir.listFiles();
            // listFiles returns null on an I/O error or a non-directory, so the loop then runs
            // zero times.
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
    }

    /**
     * True only with both token and user loaded and isTokenValid, so a restored token without
     * saved user JSON counts as logged out.
     */
    public boolean isLoggedIn() {
        return hasLoginData() && isTokenValid();
    }

    /**
     * The broadcast and user event go out only when an access token exists, but clearLoginData
     * runs in every case, so a second logout just clears again.
     */
    public void logout(Context context) {
        String accessToken = LoginManager2.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            // 退出登录
            Intent intent = new Intent();
            intent.setAction("mmc.talvavan.login.action");
            intent.putExtra("talvavan_login_pkg", context.getPackageName());
            intent.putExtra("talvavan_login_type", 2);
            context.sendBroadcast(intent);

            // The user event is sent with an empty property map and is skipped while logging is
            // disabled.
            if (!LoginValidator.isLogDisabled()) {
                EventTracker.getInstance();
                LinkedHashMap properties = new LinkedHashMap<>();
                new UserEventRequest(properties, null).submit();
            }
        }
        LoginManager2.getInstance().clearLoginData(context);
    }

    /**
     * Wipes the whole preferences file, removing both the token string and the user JSON; commit
     * writes it synchronously before returning.
     */
    public void clearLoginData(Context context) {
        token = null;
        userInfo = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Synchronized on this instance so concurrent saves write the string and set token as one
     * step; the string must be parseable by LoginParser.parseToken, because init restores token
     * from it.
     */
    public synchronized void saveToken(Context context, String inputString, TokenModel model) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("talvavan_login_login_key", inputString);
        edit.commit();
        token = model;
    }

    public boolean hasLoginData() {
        return token != null && userInfo != null;
    }

    public String getAccessToken() {
        if (token != null) {
            return token.getAccessToken();
        }
        return null;
    }

    /**
     * Null unless logged in and the user's phone is not blank.
     */
    public String getPhone() {
        if (isLoggedIn()) {
            String mobile = userInfo.getPhone();
            if (!LoginValidator.isBlank(mobile)) {
                return mobile;
            }
        }
        return null;
    }

    public String readUserJson(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "talvavan_login_db_we_new", Context.MODE_PRIVATE);
        return sharedPreferences.getString("talvavan_login_login_user_key", "");
    }

    // 是否已验证
    public boolean isTokenValid() {
        boolean isLogin = false;
        if (token != null) {
            // getExpireTime is seconds scaled to milliseconds, and the token counts as valid while
            // the time since loginTime is at most expiry minus one hour. Example: 7200 gives
            // 7,200,000 ms, less 3,600,000, so it is valid for the first hour after login. An
            // expiry of 3600 or less leaves no elapsed time allowed.
            long expireTime = token.getExpireTime() * 1000L;
            long loginTime = token.getLoginTime();
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - loginTime <= expireTime - 1000 * 3600) {
                isLogin = true;
            }
        }
        return isLogin;
    }


    /**
     * Reports the outcome of LoginModule.refreshToken; LoginModuleImpl passes true only after the
     * new token is saved.
     */
    public interface LoginCallback {
        void onResult(boolean success);
    }

    public interface LoginHandler {
        /** Opens the profile page; isLogin is true right after a login. */
        void goProfile(Context context, boolean isLogin);
    }
}
