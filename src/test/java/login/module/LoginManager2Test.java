/*
 * Checks LoginManager2's token rules without a server, using tokens built in memory, and checks
 * that LoginParser refuses input that is not a token.
 */
package login.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.login.util.LoginParser;

/** The session's token rules: the validity window and what the token reader accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManager2Test {

    static TokenModel token(long expireSeconds, long loginTime) {
        TokenModel token = new TokenModel();
        token.setAccessToken("a");
        // The expiry is in seconds and the login time in epoch milliseconds, as the test values
        // show.
        token.setExpireTime(expireSeconds);
        token.setLoginTime(loginTime);
        return token;
    }

    @Test
    public void tokenCountsAsValidUntilAnHourBeforeItExpires() {
        LoginManager2 session = new LoginManager2();
        long now = System.currentTimeMillis();
        // 3,500,000 ms is about 58 minutes, inside the window of 7200 − 3600 = 3600 s; 3,700,000
        // ms, about 62 minutes, is past it.
        session.token = token(7200, now - 3_500_000L);
        assertTrue(session.isTokenValid());
        session.token = token(7200, now - 3_700_000L);
        assertFalse(session.isTokenValid());
        // a token of an hour or less is never valid
        session.token = token(3500, now);
        // 3500 − 3600 is below zero, so even a token issued at this moment fails.
        assertFalse(session.isTokenValid());
        // valid token, but no user: not logged in
        session.token = token(7200, now);
        assertFalse(session.isLoggedIn());
        session.userInfo = new TalvavanUserInFo();
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void tokenReaderRefusesWhatIsNotAToken() {
        assertNull(LoginParser.parseToken(LoginParser.decryptData("bm90IGpzb24=")));
        // JSON with a refresh_token but no access token is refused as well.
        assertNull(LoginParser.parseToken("{\"refresh_token\":\"r\"}"));
    }
}
