/*
 * Checks the account screen, logged out and logged in: the name header, the version text, the
 * login row and the orders row. One method runs both before and after each test and clears
 * LoginManager2's saved login, so a faked session never leaks into other tests. The logged-in case
 * sets a token and user info on the singleton directly, then builds a fresh activity that reads
 * them.
 */
package oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import login.module.LoginManager2;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;

/** The account screen, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyManagerActivityTest {

    /**
     * Carries both annotations, so the stored login is cleared at the start and at the end of each
     * test.
     */
    @Before
    @After
    public void logOut() {
        LoginManager2.getInstance().clearLoginData(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicking the login row must start LoginDisplayActivity. The helper returns the fragment
     * extra so the logged-out and logged-in targets can be compared.
     */
    private static String openedLoginScreen(MyManagerActivity activity) {
        activity.findViewById(R.id.rl_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginDisplayActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT);
    }

    @Test
    public void headerAndLoginRowFollowTheSession() {
        MyManagerActivity activity = Robolectric.buildActivity(MyManagerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ksx_no_login), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The version text must be "V" followed by at least one character.
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().matches("V.+"));
        String loginEntry = openedLoginScreen(activity);

        activity.findViewById(R.id.ll_sx).performClick();
        assertEquals(OrderManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginManager2 session = LoginManager2.getInstance();
        TokenModel token = new TokenModel();
        token.setAccessToken("token-of-ann");
        token.setExpireTime(7200);
        // A login time of now plus an expire time of 7200 is meant to give a session still current
        // when the second screen is built.
        token.setLoginTime(System.currentTimeMillis());
        session.token = token;
        session.userInfo = new TalvavanUserInFo();
        session.userInfo.setNickName("Ann");
        // A second activity is needed because the first one read the session while logged out.
        MyManagerActivity loggedIn = Robolectric.buildActivity(MyManagerActivity.class).setup().get();
        assertEquals("Ann", ((TextView) loggedIn.findViewById(R.id.tv_name)).getText().toString());
        String profile = openedLoginScreen(loggedIn);
        // Logged in, the same row must open a different fragment than the logged-out login entry.
        assertTrue(!profile.equals(loginEntry));
    }
}
