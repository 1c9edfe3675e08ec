/*
 * Checks what the login page does with third-party sign-in results. setUp starts the test server
 * and clears stored login data. loginPage builds a LoginDisplayActivity that hosts a
 * LoginFragment. route passes a ThirdUserInFo straight to onThirdPartyLoginSuccess and returns the
 * activity the page then starts. The first test follows the e-mail binding, ticket and phone
 * binding pages the server's answers open. The second clicks the WeChat, Google and Facebook
 * buttons and checks that they send no third-party request, log nobody in and leave the page
 * attached.
 */
package app.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.ui.AccountBindFragment;
import app.login.ui.LoginFragment;
import app.login.ui.WorkOrderFragment;
import login.module.LoginManager2;
import login.module.TestLoginModule;
import standin.server.AuthRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

/**
 * Third-party sign-in: the server's answers 304017 / 304026 / 304025 route to e-mail binding,
 * phone binding and a support ticket; the sign-in stand-ins fail cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginCallbackTest {
    /**
     * Static counter shared by all tests. Each route call gets a distinct openid ("open-1",
     * "open-2", ...), and the phone number built in the first test comes from the same counter, so
     * no two sign-ins in one run repeat.
     */
    static int next = 1;
    Application app;
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginManager2 session = LoginManager2.getInstance();
        // Clearing the login data makes every test begin logged out, which the final isLoggedIn
        // checks rely on.
        session.clearLoginData(app);
    }

    static LoginFragment loginPage() {
        Bundle args = new Bundle();
        args.putBoolean("display_fragment_is_login", true);
        Intent intent = LoginDisplayActivity.createIntent(RuntimeEnvironment.getApplication(), LoginFragment.class, args);
        Activity activity = Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
        // The cast assumes createIntent made the hosted fragment a LoginFragment;
        // LoginDisplayActivity exposes it through its fragment field.
        return (LoginFragment) ((LoginDisplayActivity) activity).fragment;
    }

    /** Signs in with a third-party account and returns the page that the server's answer opens. */
    static Intent route(int platform, String email) {
        LoginFragment page = loginPage();
        ThirdUserInFo user = new ThirdUserInFo();
        user.setPlatform(platform);
        user.setOpenid("open-" + next++);
        user.setEmail(email);
        // The SDK step is skipped: the page is handed a ready user and goes on to ask the server,
        // whose answer decides which page opens next.
        page.onThirdPartyLoginSuccess(user);
        // Peeking leaves the intent in the queue for the wait. getNextStartedActivity then removes
        // it, so a later route call sees only its own start.
        Wait.until(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    @Test
    public void errorCodesRouteToBindingOrTicket() {
        // With platform 5 and no e-mail, the expected answer opens AccountBindFragment with type
        // "email".
        Intent email = route(5, null);
        assertEquals(AccountBindFragment.class.getName(), email.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
        assertEquals("email", email.getBundleExtra(LoginDisplayActivity.EXTRA_ARGS).getString("type"));

        // Platform 0 is expected to open WorkOrderFragment. Building an activity from that intent
        // shows the ticket form the user would get.
        Intent ticket = route(0, null);
        assertEquals(WorkOrderFragment.class.getName(), ticket.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
        Activity order = Robolectric.buildActivity(LoginDisplayActivity.class, ticket).setup().get();
        ((EditText) order.findViewById(R.id.edt_phone)).setText("13900000000");
        ((EditText) order.findViewById(R.id.edt_beizhu)).setText("cannot sign in");
        // The count is taken before the click, so the new ticket is found at index tickets even if
        // AuthRoutes.tickets already holds entries.
        int tickets = AuthRoutes.tickets.size();
        order.findViewById(R.id.talvavan_login_confirm_btn).performClick();
        Wait.until(() -> AuthRoutes.tickets.size() == tickets + 1);
        assertEquals("other", AuthRoutes.tickets.get(tickets).get("type"));

        // phone binding, followed to its end: the account is bound and logged in
        Intent phone = route(1, null);
        assertEquals("phone", phone.getBundleExtra(LoginDisplayActivity.EXTRA_ARGS).getString("type"));
        Activity bind = Robolectric.buildActivity(LoginDisplayActivity.class, phone).setup().get();
        AccountBindFragment page = (AccountBindFragment) ((LoginDisplayActivity) bind).fragment;
        // The counter is zero-padded to four digits; for example, with next at 3 the number is
        // "13700000003".
        String number = "1370000" + String.format("%04d", next++);
        page.phoneEdit.setText(number);
        page.sendCodeButton.performClick();
        // AuthRoutes records the code it issued for the number, and the test reads it back instead
        // of an SMS.
        Wait.until(() -> AuthRoutes.codeFor(number) != null);
        page.codeEdit.setText(AuthRoutes.codeFor(number));
        page.confirmButton.performClick();
        // A successful binding is expected to log in and store the bound phone, which the next
        // line compares.
        Wait.until(() -> LoginManager2.getInstance().isLoggedIn());
        assertEquals(number, LoginManager2.getInstance().getPhone());
    }

    @Test
    public void standInSignInsFailCleanly() {
        // Counted before the clicks, so the last assertion checks that this test added no
        // third-party request, whatever earlier traffic there was.
        long thirdRequests = server.received.stream().filter(r -> r.contains("/auth/user/third")).count();
        // ShareSDK (WeChat) answers a failure: the wait dialog closes, nothing is sent
        LoginFragment page = loginPage();
        page.agreeCheckBox.setChecked(true);
        page.wxButton.performClick();
        Wait.until(() -> !page.loginManager.progressDialog.isShowing());

        // Google: the sign-in screen comes back cancelled
        LoginManager2.getInstance().setLoginModule(new TestLoginModule());
        LoginFragment gm = loginPage();
        gm.agreeCheckBox.setChecked(true);
        gm.googleButton.performClick();
        // Google sign-in starts an activity for result. Answering it with RESULT_CANCELED and no
        // data acts like the user backing out.
        Intent signIn = shadowOf(gm.getActivity()).getNextStartedActivityForResult().intent;
        shadowOf(gm.getActivity()).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // Facebook: the login reports a cancel later, which closes an open wait dialog
        gm.loginManager.showProgress(gm.getActivity());
        gm.facebookButton.performClick();
        Wait.until(() -> !gm.loginManager.progressDialog.isShowing());

        assertEquals(thirdRequests, server.received.stream().filter(r -> r.contains("/auth/user/third")).count());
        assertFalse(LoginManager2.getInstance().isLoggedIn());
        // isAdded shows the cancellations did not finish or detach the page.
        assertTrue(gm.isAdded());
    }
}
