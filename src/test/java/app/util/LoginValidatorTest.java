/*
 * Exercises LoginValidator's static checks with a Robolectric context. It covers phone numbers
 * whose rule depends on a boolean flag, emails and accounts, and codes that fall back to the
 * password rule when their flag is false. It also covers password confirmation, profile
 * completeness, birthday formatting with an hour offset and a fallback text, and the device id
 * used for tracking. A refused empty phone shows the login library's phone hint as a toast.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config.AppContextHolder;
import k.a.g1.AppInfoUtil;

/** The login form rules: what each check lets through and that a refusal tells the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginValidatorTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phonesEmailsCodesAndPasswords() {
        assertTrue(LoginValidator.validatePhone(context, true, "13912345678"));
        // Under true, "13912345678" passes and "2391234567" fails. Under false, "0085212345678"
        // passes and "12345678" fails, so the flag switches the rule applied.
        assertFalse(LoginValidator.validatePhone(context, true, "2391234567"));
        assertTrue(LoginValidator.validatePhone(context, false, "0085212345678"));
        assertFalse(LoginValidator.validatePhone(context, false, "12345678"));
        assertFalse(LoginValidator.validatePhone(context, true, ""));
        // Only the latest toast is checked, and it comes from the empty phone just above.
        assertEquals(context.getString(R.string.talvavan_login_hint_phone), ShadowToast.getTextOfLatestToast());

        assertTrue(LoginValidator.validateEmail(context, "a.b@mail.example"));
        assertFalse(LoginValidator.validateEmail(context, "a.b@mail"));
        assertTrue(LoginValidator.validateAccount(context, true, "a@b.example"));
        // With true, validateAccount applies the email rule, so a domain without a dot fails as it
        // does in validateEmail.
        assertFalse(LoginValidator.validateAccount(context, true, "a@b"));

        assertTrue(LoginValidator.validateCode(context, true, "123456"));
        assertFalse(LoginValidator.validateCode(context, true, "12a456"));
        // not a code: the password rule applies
        assertTrue(LoginValidator.validateCode(context, false, "abc12345"));
        assertFalse(LoginValidator.validateCode(context, false, "abc"));
        assertFalse(LoginValidator.validatePassword(context, "has space"));
        // Passwords that differ in one character fail confirmation; identical ones pass.
        assertFalse(LoginValidator.validatePasswordConfirm(context, "secret12", "secret13"));
        assertTrue(LoginValidator.validatePasswordConfirm(context, "secret12", "secret12"));
    }

    @Test
    public void profileCompletenessAndBirthday() {
        TalvavanUserInFo user = new TalvavanUserInFo();
        user.setNickName("palm");
        // A nickname alone still counts as needing a profile, and adding a birthday makes
        // needsProfile false.
        assertTrue(LoginValidator.needsProfile(user));
        user.setBirthday(946684800L);
        assertFalse(LoginValidator.needsProfile(user));
        // 946684800 with offset 8 formats as 2000-01-01 08:00, so the value is read as seconds and
        // the offset as hours. A zero birthday returns the fallback text instead.
        assertEquals("2000-01-01 08:00", LoginValidator.formatBirthday(946684800L, 8, ""));
        assertEquals("-", LoginValidator.formatBirthday(0, 8, "-"));
    }

    @Test
    public void trackingSendsTheDeviceIdThatRequestsSend() {
        // getEquipmentId reads through the static AppContextHolder.appContext, so that field is
        // set first.
        AppContextHolder.appContext = context;
        assertEquals(AppInfoUtil.getDeviceId(context), LoginValidator.getEquipmentId());
    }
}
