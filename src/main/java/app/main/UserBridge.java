/*
 * Web bridge that gives page scripts the login state: MMCLogin opens the login module's settings
 * page for a logged-out user, and buildUserInfo puts the current user's profile and access token
 * into a JSONObject.
 */
package app.main;

import com.velviria.talvavan.login.http.TalvavanUserInFo;

import login.module.LoginManager2;

import app.webbridge.JsBridge2;

import org.json.JSONObject;

public class UserBridge extends JsBridge2 {

    @Override
    public void MMCLogin(String s) {
        LoginManager2 manager = LoginManager2.getInstance();
        // Only a logged-out user is sent to the login entry; otherwise the call does nothing.
        if (!manager.isLoggedIn()) {
            manager.loginModule.openSettingsPage(activity);
        }
    }

    @Override
    public JSONObject buildUserInfo() {
        // When no user is logged in the object stays empty, so callers get {} rather than null.
        JSONObject json = new JSONObject();
        LoginManager2 manager = LoginManager2.getInstance();
        if (manager.isLoggedIn()) {
            TalvavanUserInFo userInFo = manager.userInfo;
            // If a put fails, filling stops at that key and the error is only logged; the partly
            // filled object is still returned.
            try {
                json.put("userid", userInFo.getUserId());
                // The nickname fills both the "username" and the "nickname" keys.
                json.put("username", userInFo.getNickName());
                json.put("nickname", userInFo.getNickName());
                json.put("birthday", userInFo.getBirthday());
                json.put("country", userInFo.getArea());
                json.put("email", userInFo.getEmail());
                json.put("avatar", userInFo.getAvatar());
                json.put("marriagestatus", userInFo.getMarried());
                json.put("mobilephone", userInFo.getPhone());
                json.put("score", userInFo.getScore());
                json.put("sex", userInFo.getGender());
                json.put("workstatus", userInFo.getWorkStatus());
                json.put("token", manager.getAccessToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
