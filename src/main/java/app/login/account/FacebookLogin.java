/*
 * Signs the user in with Facebook and turns the account into a ThirdUserInFo for a LoginListener.
 * A caller first calls registerCallback2, which stores the listener and hooks a fresh
 * CallbackManager into the SDK's LoginManager, and then calls login. A still-valid current token
 * goes straight to fetchUserInfo; otherwise the SDK login screen opens. Its result, forwarded
 * through onActivityResult, reaches FacebookLoginCallback, which calls fetchUserInfo or reports
 * null. The asynchronous Graph "me" request in fetchUserInfo ends the flow by calling the
 * listener.
 */
package app.login.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * FaceBook登录
 */
public class FacebookLogin {
    public static FacebookLogin instance;

    /**
     * Null until registerCallback2 runs and replaced on each call, so only the latest registration
     * receives forwarded results.
     */
    public CallbackManager callbackManager;

    public LoginListener listener;

    public static FacebookLogin getInstance() {
        if (instance == null) {
            instance = new FacebookLogin();
        }
        return instance;
    }

    /**
     * 设置FaceBook登录结果的回调
     *
     * @param listener 登录结果回调
     */
    public void registerCallback2(final LoginListener listener) {
        this.listener = listener;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * Must be called from the hosting activity's onActivityResult; before registerCallback2 has
     * run it does nothing, and the login result is lost.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 登录Facebook，如果没有登录就登录FB,如果登录了，就获取登录的用户信息
     * 使用AccessToken.getCurrentAccessToken() 重新获取登录的用户信息
     * @param context 上下文对象
     */
    public void login(Activity context) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            fetchUserInfo(accessToken);
        } else {
            // 登录FB
            LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * 获取登录用户信息，请求 id、name、email、picture 字段
     *
     * @param accessToken Facebook的AccessToken
     */
    public final void fetchUserInfo(AccessToken accessToken) {
        // 用户信息
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // No profile answers the listener with null, as a failed sign-in.
                ThirdUserInFo info = null;
                if (object != null) {
                    info = new ThirdUserInFo();
                    info.setPlatform(4);
                    info.setToken(accessToken.getToken());
                    info.setOpenid(object.optString("id"));
                    info.setNickName(object.optString("name"));
                    info.setEmail(object.optString("email"));
                    info.setGender("1");
                }
                // The listener is read when the request completes, so a registerCallback2 call
                // made in between redirects the result to the newer listener.
                if (listener != null) {
                    listener.onThirdPartyLoginSuccess(info);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Only these fields come back in the response JSON; a missing email or name becomes an
        // empty string through optString.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();

    }
}
