package app.login.util;

import android.text.TextUtils;
import android.util.Base64;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the login server's replies. The token travels as Base64 of its JSON text
 * (access_token, refresh_token, expires_in in seconds, login_time in epoch milliseconds).
 */
public class LoginParser {

    /** The token JSON from the server's data field; null when it is not Base64 of a text. */
    public static String decryptData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Null when the text is not a token with an access token. */
    public static TokenModel parseToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String accessToken = object.optString("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                return null;
            }
            TokenModel model = new TokenModel();
            model.setAccessToken(accessToken);
            model.setRefreshToken(object.optString("refresh_token"));
            model.setExpireTime(object.optLong("expires_in"));
            model.setLoginTime(object.optLong("login_time"));
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Null when the text is not a user with an id. */
    public static TalvavanUserInFo parseUser(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String userId = object.optString("user_id");
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            TalvavanUserInFo user = new TalvavanUserInFo();
            user.setUserId(userId);
            user.setNickName(object.optString("nickname"));
            user.setAvatar(object.optString("avatar"));
            user.setPhone(object.optString("phone"));
            user.setEmail(object.optString("email"));
            user.setArea(object.optString("area"));
            user.setBirthday(object.optLong("birthday"));
            user.setGender(object.optInt("gender"));
            user.setMarried(object.optInt("married"));
            user.setWorkStatus(object.optInt("work_status"));
            user.setTimezone(object.optInt("timezone"));
            user.setScore(object.optInt("score"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
