/*
 * Default LoginModule that maps each page request onto LoginDisplayActivity hosting a particular
 * fragment, passing options through a Bundle. refreshToken posts the refresh token to /auth/token,
 * then decrypts and parses the returned data. It saves the result through LoginManager2 and
 * reports the outcome to the LoginCallback. showServiceHint and showWebOpening only show a toast.
 */
package login.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import g.i.a.d.f_2;

import app.login.account.ShareSdkLogin;
import app.login.account.SocialLoginHandler;
import app.login.ui.ForgetEmailFragment;
import app.login.ui.ForgetPasswordFragment;
import app.login.ui.CropImageFragment;
import app.login.ui.LoginFragment;
import app.login.ui.LoginFragmentBase;
import app.login.ui.PhoneBindFragment;
import app.login.ui.PrivacyFragment;
import app.login.ui.QuickLoginFragment;
import app.login.ui.RegisterFragment;
import app.login.ui.ResetPasswordFragment;
import app.net.json.ApiConfig;
import app.support.AppUtils;
import app.login.util.LoginParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default module. The WeChat and QQ buttons are on; the Weibo, Facebook and Google buttons are off.
 */
public class LoginModuleImpl implements LoginModule {
    public ArrayMap<String, String> params;

    public LoginModuleImpl() {
        params = new ArrayMap<>();
    }

    @Override
    public boolean isWxLoginEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isWeiboLoginEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isFacebookLoginEnabled(Context context) {
        return false;
    }

    /**
     * TestLoginModule overrides this to true.
     */
    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isQqLoginEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isGoogleLoginEnabled(Context context) {
        return false;
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onLogout(Activity context) {

    }

    @Override
    public void refreshToken(Context context, String type, String token, LoginManager2.LoginCallback callback) {
        f_2 requestCallback = new f_2() {
            @Override
            public void d(g.i.a.i.a<String> response) {
                // Once the context is invalid the response is dropped and callback is never
                // called, so a caller cannot rely on hearing back.
                if (AppUtils.isContextInvalid(context)) {
                    return;
                }
                // A JSONException is printed and reported as false.
                try {
                    // A body that is not JSON, or that lacks a data field, throws here and ends in
                    // the catch below.
                    JSONObject resp = new JSONObject(response.a);
                    String data = LoginParser.decryptData(resp.getString("data"));
                    TokenModel tokenModel = LoginParser.parseToken(data);
                    if (tokenModel != null) {
                        // Saves the decrypted string, not the raw body, because init passes the
                        // stored string to the same parseToken on the next start; saving first
                        // means a true callback already sees the new token.
                        LoginManager2.getInstance().saveToken(context, data, tokenModel);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void c(g.i.a.i.a<String> response) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        };

        String url = ApiConfig.buildUrl("/auth/token");
        PostRequest<String> postRequest = new PostRequest<>(url);
        // The signature covers host, method name and path, and that path must stay equal to the
        // one in url above.
        postRequest.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), postRequest.getMethod().toString(), "/auth/token"));
        postRequest.headers("access_token", type);
        postRequest.params("refresh_token", token);
        postRequest.execute(requestCallback);
    }

    @Override
    public String getPlatformId() {
        return "1";
    }

    @Override
    public String getAreaCode(Context context) {
        return "";
    }

    @Override
    public void openAccountPage(Context context) {
        LoginDisplayActivity.start(context, PrivacyFragment.class);
    }

    @Override
    public void openAccountPageForResult(Activity activity, int requestCode) {
        // Same PrivacyFragment as openAccountPage, but launched for a result with an empty Bundle.
        Intent intent = LoginDisplayActivity.createIntent(activity, PrivacyFragment.class, new Bundle());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public SocialLoginHandler createService() {
        // TestLoginModule returns GmLoginHandler instead.
        return new ShareSdkLogin();
    }

    @Override
    public void openSettingsPage(Context context) {

        LoginDisplayActivity.start(context, QuickLoginFragment.class);
    }

    @Override
    public void openLoginPage(Context context) {
        Bundle bundle = new Bundle();
        // startOtherLogin opens this same page with this same flag.
        bundle.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.startWithArgs(context, LoginFragment.class, bundle);
    }

    @Override
    public void openBindPhonePage(Context context) {
        LoginDisplayActivity.start(context, ResetPasswordFragment.class);
    }

    @Override
    public void openBindEmailPage(Context context) {
        LoginDisplayActivity.start(context, RegisterFragment.class);
    }

    @Override
    public void openPasswordPage(Context context) {
        LoginDisplayActivity.start(context, ForgetPasswordFragment.class);
    }

    @Override
    public void openAuthPage(Context context) {
        LoginDisplayActivity.start(context, ForgetEmailFragment.class);
    }

    @Override
    public void openWebViewForResult(Activity activity, String url, int requestCode) {
        Bundle bundle = new Bundle();
        // The URL travels under ext_uri; if the launch throws, the error is swallowed and no
        // result comes back for requestCode.
        bundle.putString("ext_uri", url);
        Intent intent = LoginDisplayActivity.createIntent(activity, CropImageFragment.class, bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public void openVerifyForResult(Context context, boolean data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", data);
        // Only an Activity can receive a result, so other contexts start the page plainly and
        // requestCode has no effect.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = LoginDisplayActivity.createIntent(activity, PhoneBindFragment.class, bundle);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
            }
        } else {
            LoginDisplayActivity.startWithArgs(context, PhoneBindFragment.class, bundle);
        }
    }

    @Override
    public void openVipPage(Context context, boolean hasCard) {
        Bundle bundle = new Bundle();
        // hasCard goes under the same ext_data key that openVerifyForResult uses for its flag.
        bundle.putBoolean("ext_data", hasCard);
        LoginDisplayActivity.startWithArgs(context, LoginFragmentBase.class, bundle);
    }

    @Override
    public void showServiceHint(Context context) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showWebOpening(Context context, String url) {
        Toast.makeText(context, "打开网页", Toast.LENGTH_LONG).show();
    }

    @Override
    public void startOtherLogin(Context context) {
        openLoginPage(context);
    }

    @Override
    public void openAgreement(Context context, int which) {
        // Opens the same PrivacyFragment page as openAccountPage.
        LoginDisplayActivity.start(context, PrivacyFragment.class);
    }

    @Override
    public void onLoginClose(Activity activity) {

    }

    @Override
    public void onLoginCancel(Activity activity) {

    }
}
