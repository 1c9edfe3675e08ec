package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.config.AppContextHolder;
import k.a.g1.AppInfoUtil;
import login.ui.ToastHelper;

import app.support.Iterators;

/**
 * Checks and keys shared by the login and tracking code.
 */
public class LoginValidator {

    /** True for null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True while event tracking is switched off, so no tracking logs are sent. */
    public static boolean isLogDisabled() {
        return Iterators.v0();
    }

    /** The key of an activity's page title in EventTracker.extras: its class name. */
    public static String getActivityKey(Activity activity) {
        return activity.getClass().getName();
    }

    /** The page name that tracking times and reports an activity under: its class's simple name. */
    public static String getActivityId(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    // ---- login forms (each shows a hint and returns false when the input is not usable) ----

    /** Domestic: a mainland mobile number (11 digits from 1); else "00", area code and number. */
    public static boolean validatePhone(Context context, boolean domestic, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail(context, R.string.talvavan_login_hint_phone);
        }
        if (domestic ? !phone.matches("1\\d{10}") : !phone.matches("00\\d{7,18}")) {
            return fail(context, R.string.talvavan_login_hint_phone_invalid);
        }
        return true;
    }

    public static boolean validateEmail(Context context, String email) {
        if (TextUtils.isEmpty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(context, R.string.talvavan_login_hint_email_invalid);
        }
        return true;
    }

    /** An account is an e-mail address when it holds "@", else a phone number. */
    public static boolean validateAccount(Context context, boolean domestic, String account) {
        return account != null && account.contains("@") ? validateEmail(context, account) : validatePhone(context, domestic, account);
    }

    /** isCode: a verification code (4 to 6 digits); otherwise a password. */
    public static boolean validateCode(Context context, boolean isCode, String secret) {
        if (!isCode) {
            return validatePassword(context, secret);
        }
        if (TextUtils.isEmpty(secret) || !secret.matches("\\d{4,6}")) {
            return fail(context, R.string.talvavan_login_hint_quick_number);
        }
        return true;
    }

    /** 6 to 20 characters without blanks. */
    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password) || !password.matches("\\S{6,20}")) {
            return fail(context, R.string.talvavan_login_hint_password_rule);
        }
        return true;
    }

    public static boolean validatePasswordConfirm(Context context, String password, String confirm) {
        if (!TextUtils.equals(password, confirm)) {
            return fail(context, R.string.talvavan_login_hint_password_differ);
        }
        return true;
    }

    private static boolean fail(Context context, int hintId) {
        ToastHelper.getInstance().showResId(context, hintId);
        return false;
    }

    /** Shows the password as text (visible) or as dots; the toggle shows its state as selected. */
    public static void togglePasswordVisibility(EditText editText, ImageView toggle, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
        toggle.setSelected(visible);
        toggle.setAlpha(visible ? 1f : 0.4f);
    }

    /** Keeps the user JSON where the session reads it (LoginManager2.readUserJson). */
    public static void saveUserInfo(Context context, String userJson) {
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit()
                .putString("talvavan_login_login_user_key", userJson).commit();
    }

    /** The profile lacks a nickname or a birthday. */
    public static boolean needsProfile(TalvavanUserInFo userInfo) {
        return isBlank(userInfo.getNickName()) || userInfo.getBirthday() <= 0;
    }

    /** The birthday (epoch seconds) as yyyy-MM-dd HH:mm at the UTC offset in hours; empty gives def. */
    public static String formatBirthday(long birthday, int timezone, String def) {
        if (birthday <= 0) {
            return def;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", timezone)));
        return format.format(new Date(birthday * 1000L));
    }

    /** A new file for a photo, in the app's pictures directory. */
    public static File createImageFile() {
        Context context = AppContextHolder.appContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The device's id for tracking: the same id that requests and orders send. */
    public static String getEquipmentId() {
        return AppInfoUtil.getDeviceId(AppContextHolder.appContext);
    }

    /** The IMEI where the phone-state permission is granted and the system gives it, else "". */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        Context context = AppContextHolder.appContext;
        if (context == null || !hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            String imei = ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM operator's name, "" without one. */
    public static String getPhoneOperator() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return "";
        }
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
