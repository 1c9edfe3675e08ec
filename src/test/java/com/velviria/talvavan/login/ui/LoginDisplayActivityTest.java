/*
 * Runs each login screen of LoginDisplayActivity against a local auth server that setUp restarts
 * before every test. The shared LoginManager2 session is cleared first, so no test inherits a
 * login. The helpers open the activity on a given fragment, take that fragment back out, type into
 * fields, and read the verification code the server issued through AuthRoutes. register drives the
 * register page to a logged-in session and is the starting point for the reset,
 * forgotten-password, binding, avatar-free profile and refresh tests. Outcomes are checked on the
 * session singleton, on the recorded login broadcasts, on the accounts AuthRoutes holds, and on
 * each activity's finishing state and result.
 */
package com.velviria.talvavan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import app.login.ui.CropImageFragment;
import app.login.ui.ForgetEmailFragment;
import app.login.ui.ForgetPasswordFragment;
import app.login.ui.LoginFragment;
import app.login.ui.LoginFragmentBase;
import app.login.ui.PhoneBindFragment;
import app.login.ui.PhoneLoginFragment;
import app.login.ui.QuickLoginFragment;
import app.login.ui.RegisterFragment;
import app.login.ui.ResetPasswordFragment;
import login.module.LoginManager2;
import standin.server.AuthRoutes;
import standin.server.StandInServer;
import testsupport.Wait;

/**
 * The login jobs through LoginDisplayActivity and the stand-in login server: code and password
 * login, registration by phone and e-mail, forgotten password by phone and e-mail, password reset,
 * phone binding, logout and token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDisplayActivityTest {
    /**
     * Shared by all tests in the run and only ever increased, so each phone number and e-mail
     * address built from it differs from every earlier one and no two tests reuse an account.
     */
    static int next = 100;
    Application app;
    StandInServer server;
    /**
     * Tests read login state from this singleton after driving the pages.
     */
    LoginManager2 session;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        session = LoginManager2.getInstance();
        // Clearing the stored login data makes every test begin logged out, even though the
        // singleton outlives each test.
        session.clearLoginData(app);
    }

    static String newPhone() {
        // Pads the counter to eight digits after 139: next = 100 gives 13900000100, eleven digits
        // in all.
        return "139" + String.format("%08d", next++);
    }

    static Activity open(Class<? extends Fragment> page, Bundle args) {
        // createIntent names the fragment class for the activity to show; setup() runs create,
        // start and resume, so the fragment's views exist on return.
        Intent intent = LoginDisplayActivity.createIntent(RuntimeEnvironment.getApplication(), page, args);
        return Robolectric.buildActivity(LoginDisplayActivity.class, intent).setup().get();
    }

    static <T extends Fragment> T page(Activity activity) {
        // Unchecked cast: the caller's declared type must match the fragment the activity was
        // opened with, or a ClassCastException comes where the result is assigned.
        @SuppressWarnings("unchecked")
        T fragment = (T) ((LoginDisplayActivity) activity).fragment;
        return fragment;
    }

    static void type(EditText edit, String text) {
        edit.setText(text);
    }

    /** Clicks send-code and reads the code that the server sent to the account. */
    static String sendCode(View sendButton, String account) {
        sendButton.performClick();
        // A code already stored for the account satisfies this wait at once, so a second call for
        // the same account may return the old code.
        Wait.until(() -> AuthRoutes.codeFor(account) != null);
        return AuthRoutes.codeFor(account);
    }

    List<Integer> loginBroadcasts() {
        // Collects the login type of every recorded broadcast with this action, in send order,
        // with 0 for a missing extra. The tests expect 1 after a login, 3 after registration and 2
        // after logout.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "mmc.talvavan.login.action".equals(i.getAction()))
                .map(i -> i.getIntExtra("talvavan_login_type", 0)).collect(Collectors.toList());
    }

    /** Registers through the register page (phone, or e-mail when the saved location is not CN). */
    Activity register(String account, String password, boolean email) {
        // The saved location chooses the register flow: ES for an e-mail account, CN for a phone
        // number. commit() writes synchronously, so the value is stored before the page reads it.
        app.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit()
                .putString("talvavan_login_user_location_key", email ? "ES" : "CN").commit();
        Activity activity = open(RegisterFragment.class, null);
        RegisterFragment page = page(activity);
        type(page.phoneEdit, account);
        type(page.codeEdit, sendCode(page.sendCodeButton, account));
        type(page.passwordEdit, password);
        page.acceptCheckBox.setChecked(true);
        page.confirmButton.performClick();
        // Registration also logs in, so the helper returns only once the session is logged in and
        // the page is closing.
        Wait.until(() -> session.isLoggedIn() && activity.isFinishing());
        return activity;
    }

    static void renameTo(LoginFragmentBase account, String name) {
        // Clicking the nickname opens an AlertDialog whose view is the edit field. The positive
        // button submits the name, and idling the main looper lets the outcome reach the views
        // before the caller checks them.
        account.nickNameText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Activity loginPage() {
        Bundle args = new Bundle();
        args.putBoolean("display_fragment_is_login", true);
        // Opens LoginFragment; the captcha test reads the same page as a PhoneLoginFragment, so
        // the page shown is of that type as well.
        return open(LoginFragment.class, args);
    }

    @Test
    public void quickLoginWithTheSentCodeLogsInAndAnnouncesIt() {
        String phone = newPhone();
        Activity activity = loginPage();
        LoginFragment page = page(activity);
        type(page.phoneEdit, phone);
        type(page.codeEdit, sendCode(page.sendCodeButton, phone));
        page.agreeCheckBox.setChecked(true);
        page.confirmButton.performClick();
        Wait.until(() -> session.isLoggedIn() && activity.isFinishing());
        assertEquals(phone, session.getPhone());
        assertTrue(loginBroadcasts().contains(1));
        // the session survives a restart of the app
        LoginManager2 restarted = new LoginManager2();
        // A fresh instance restores the session from stored data, so the login written by the
        // singleton is seen from disk and not from memory.
        restarted.init(app, false);
        assertTrue(restarted.isLoggedIn());
    }

    @Test
    public void registerByPhoneThenPasswordLoginAfterLogout() {
        String phone = newPhone();
        register(phone, "secret12", false);
        assertTrue(loginBroadcasts().contains(3));
        assertTrue(loginBroadcasts().contains(1));

        // logout from the profile page
        Activity profile = open(LoginFragmentBase.class, null);
        LoginFragmentBase account = page(profile);
        assertEquals(phone, account.phoneText.getText().toString());
        String oldName = account.nickNameText.getText().toString();
        // A name this long is refused, and the label keeps the old name.
        renameTo(account, "much too long");
        assertEquals(oldName, account.nickNameText.getText().toString());
        renameTo(account, "Palmer");
        assertEquals("Palmer", session.userInfo.getNickName());
        assertEquals("Palmer", account.nickNameText.getText().toString());
        account.logoutButton.performClick();
        assertTrue(profile.isFinishing());
        assertFalse(session.isLoggedIn());
        // The most recent broadcast after logout carries type 2.
        assertEquals(2, (int) loginBroadcasts().get(loginBroadcasts().size() - 1));

        Activity activity = loginPage();
        LoginFragment page = page(activity);
        // Selects the password form used below instead of the code form.
        page.switchLoginMode(false);
        type(page.phoneEdit, phone);
        type(page.passwordEdit, "wrong123");
        page.agreeCheckBox.setChecked(true);
        page.confirmButton.performClick();
        // Waits for exactly one request to the password endpoint, then for the progress dialog to
        // close. Only then has the refused login been handled, so checking the session earlier
        // could pass by chance.
        Wait.until(() -> server.received.stream().filter(r -> r.endsWith("/auth/user/password")).count() == 1);
        Wait.until(() -> !page.loginManager.progressDialog.isShowing());
        assertFalse(session.isLoggedIn());
        // The same page is used again with the right password.
        type(page.passwordEdit, "secret12");
        page.confirmButton.performClick();
        Wait.until(() -> session.isLoggedIn() && activity.isFinishing());
    }

    @Test
    public void forgotPasswordByPhoneSetsTheNewPassword() {
        String phone = newPhone();
        register(phone, "secret12", false);
        Activity activity = open(ForgetPasswordFragment.class, null);
        ForgetPasswordFragment page = page(activity);
        type(page.phoneEdit, phone);
        type(page.codeEdit, sendCode(page.sendCodeButton, phone));
        type(page.passwordEdit1, "newpass1");
        type(page.passwordEdit2, "newpass1");
        page.confirmButton.performClick();
        Wait.until(activity::isFinishing);
        // The server record holds the new password. The session that register created is gone
        // after the reset.
        assertEquals("newpass1", AuthRoutes.findUser(phone).password);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void registerByEmailThenForgotPasswordByEmail() {
        String email = "user" + next++ + "@mail.example";
        // true saves the ES location, so the register page takes the address as an e-mail account.
        register(email, "secret12", true);
        assertEquals(email, session.userInfo.getEmail());

        Activity activity = open(ForgetEmailFragment.class, null);
        ForgetEmailFragment page = page(activity);
        type(page.phoneEdit, email);
        type(page.verifyEdit, sendCode(page.sendCodeButton, email));
        type(page.passwordEdit, "newpass2");
        page.confirmButton.performClick();
        Wait.until(() -> "newpass2".equals(AuthRoutes.findUser(email).password));
        // The success toast text is matched exactly.
        Wait.until(() -> ShadowToast.showedToast("密码找回成功，请用新密码登录"));
        // leaving the page within the two seconds before it closes itself
        ((LoginDisplayActivity) activity).getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void aTokenWhoseProfileDoesNotLoadLeavesNoSession() {
        Activity activity = loginPage();
        LoginFragment page = page(activity);
        // The token is Base64 of a JSON holding access_token and expires_in; NO_WRAP keeps it on
        // one line. The server has no profile for "unknown", so the login must leave no access
        // token behind.
        String token = Base64.encodeToString("{\"access_token\":\"unknown\",\"expires_in\":7200}".getBytes(), Base64.NO_WRAP);
        page.loginManager.loginWithToken(activity, token);
        Wait.until(() -> !page.loginManager.progressDialog.isShowing());
        assertNull(session.getAccessToken());
    }

    @Test
    public void resetPasswordOfTheLoggedInUser() {
        String phone = newPhone();
        register(phone, "secret12", false);
        Activity activity = open(ResetPasswordFragment.class, null);
        ResetPasswordFragment page = page(activity);
        // The page fills in the phone number of the logged-in user.
        assertEquals(phone, page.phoneEdit.getText().toString());
        type(page.codeEdit, sendCode(page.sendCodeButton, phone));
        type(page.passwordEdit, "changed1");
        type(page.confirmPasswordEdit, "changed1");
        page.confirmButton2.performClick();
        Wait.until(activity::isFinishing);
        assertEquals("changed1", AuthRoutes.findUser(phone).password);
    }

    @Test
    public void bindPhoneToAnEmailAccount() throws Exception {
        register("bind" + next++ + "@mail.example", "secret12", true);
        String phone = newPhone();
        Bundle args = new Bundle();
        // The same key, ext_data, is a boolean in the arguments and the bound phone number in the
        // result intent.
        args.putBoolean("ext_data", true);
        Activity activity = open(PhoneBindFragment.class, args);
        PhoneBindFragment page = page(activity);
        type(page.phoneEdit, phone);
        type(page.codeEdit, sendCode(page.sendCodeButton, phone));
        page.confirmButton.performClick();
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("ext_data"));
        // The stored user record now includes the bound phone.
        assertEquals(phone, new JSONObject(session.readUserJson(app)).getString("phone"));
    }

    @Test
    public void tokenRefreshReplacesTheToken() {
        register(newPhone(), "secret12", false);
        String oldToken = session.getAccessToken();
        // Starts at null so that the wait can tell "no answer yet" apart from false.
        AtomicReference<Boolean> result = new AtomicReference<>();
        session.loginModule.refreshToken(app, oldToken, session.token.getRefreshToken(), result::set);
        Wait.until(() -> result.get() != null);
        assertTrue(result.get());
        assertNotEquals(oldToken, session.getAccessToken());
        // the old token is gone: refreshing with it again fails
        result.set(null);
        session.loginModule.refreshToken(app, oldToken, session.token.getRefreshToken(), result::set);
        Wait.until(() -> result.get() != null);
        assertFalse(result.get());
    }

    @Test
    public void loginEntryOneKeyFailsAndOtherWayOpensTheLoginPage() {
        Activity activity = open(QuickLoginFragment.class, null);
        QuickLoginFragment page = page(activity);
        page.agreeCheckBox.setChecked(true);
        // A ProgressDialog shows at once, and here it closes without a login.
        page.startOneKeyLogin();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Wait.until(() -> !wait.isShowing());
        assertFalse(session.isLoggedIn());

        activity.findViewById(R.id.talvavan_quick_other_btn).performClick();
        // The other-way button finishes this screen and starts LoginDisplayActivity again with
        // LoginFragment in EXTRA_FRAGMENT.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void cameraAvatarIsCroppedAndShown() throws Exception {
        // With the camera permission granted, choosing the camera goes straight to the capture
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        session.userInfo = new TalvavanUserInFo();
        Activity activity = open(LoginFragmentBase.class, null);
        LoginFragmentBase account = page(activity);
        account.avatarImage.performClick();
        // Item 0 of the picture-source dialog is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // the camera writes its picture through the content uri that it is handed
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra("output"))) {
            // Writes a 70x50 PNG so that the crop page has a picture it can decode.
            Bitmap.createBitmap(70, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data; the page reads the picture from the uri it supplied.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
        // The crop request is itself a LoginDisplayActivity intent, and it is launched by hand
        // here.
        Activity crop = Robolectric.buildActivity(LoginDisplayActivity.class, cropping.intent).setup().get();
        CropImageFragment page = page(crop);
        assertNotNull(page.cropImageView.getDrawable());
        page.doneButton.performClick();
        assertTrue(crop.isFinishing());
        // Forwards the crop screen's own result code and intent to the profile page, as the system
        // would.
        shadowOf(activity).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        File cropped = new File(account.userInfoView.getAvatar());
        assertTrue(cropped.length() > 0);
        // The cropped avatar is a separate file from the camera's photoFile.
        assertNotEquals(account.imagePicker.photoFile, cropped);
        assertNotNull(account.avatarImage.getDrawable());
    }

    @Test
    public void secondCodeWithinAMinuteNeedsThePictureCaptcha() {
        String phone = newPhone();
        Activity activity = loginPage();
        // loginPage shows a PhoneLoginFragment, so its captcha fields are reachable.
        PhoneLoginFragment page = page(activity);
        type(page.phoneEdit, phone);
        sendCode(page.sendCodeButton, phone);
        String first = AuthRoutes.codeFor(phone);
        // A second send for the same number right after the first gets a picture captcha instead
        // of a code.
        page.sendCodeButton.performClick();
        Wait.until(() -> page.captchaVerified);
        assertEquals(View.VISIBLE, page.pictureLayout.getVisibility());
        assertNotNull(page.captchaKey);
        // captchaText gives the server's answer for the key the page received.
        type(page.pictureEdit, AuthRoutes.captchaText(page.captchaKey));
        page.sendCodeButton.performClick();
        // Once the captcha is answered, the server issues a new code that differs from the first.
        Wait.until(() -> !first.equals(AuthRoutes.codeFor(phone)));
    }
}
