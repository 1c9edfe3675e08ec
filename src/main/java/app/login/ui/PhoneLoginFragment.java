/*
 * Base screen for phone-number login flows: it wires the phone, area-code, picture-captcha and
 * SMS-code fields, and leaves submit() to subclasses. onCreate builds the LoginManager2, then
 * onViewCreated loads three parallel country arrays, binds the views, and builds the country popup
 * and the 60-second resend timer, so click handling depends on both having run. The send-code
 * button takes one of three paths. It can send at once, or first check the account through
 * LoginApi and let VerifyResultCallback decide, or send the typed captcha answer once onCaptcha
 * has switched captchaVerified on. LoginManager2 reports back through onCaptcha and onError.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import app.helper.RequestHelper;
import app.login.account.CheckAccountCallback;
import app.login.account.LoginManager2;
import app.login.api.LoginApi;
import login.ui.LoginContentFragment;
import login.ui.ToastHelper;
import login.module.LoginModule;
import app.login.widget.CountryPickerView;
import app.util.LoginValidator;

/**
 * Subclasses supply submit() and may override getLoginType() to choose the send-code path. The
 * fragment is the click listener of its own buttons, the item listener of the country list and the
 * captcha listener handed to LoginManager2.
 */
public abstract class PhoneLoginFragment extends LoginContentFragment implements View.OnClickListener,
        LoginManager2.CaptchaListener, AdapterView.OnItemClickListener {

    public LoginManager2 loginManager;

    public InputMethodManager inputMethodManager;

    public View phoneLayout;
    public EditText phoneEdit;
    public Button areaButton;

    /**
     * countryNames, countryCodes and areaLabels are parallel resource arrays indexed by
     * selectedCountry, and index 0 is what isDomestic() treats as domestic.
     */
    public String[] countryNames;
    public int[] countryCodes;
    public String[] areaLabels;
    public int selectedCountry;

    public View pictureLayout;
    public EditText pictureEdit;
    public ImageView pictureImage;

    public View codeLayout;
    public EditText codeEdit;
    public Button sendCodeButton;

    public boolean passwordVisible;

    public Button confirmButton;

    public PopupWindow areaPopup;
    public CountryPickerView areaListView;

    public ScrollView scrollView;
    public CountDownTimer countDownTimer;

    public Point screenSize;

    /**
     * Set only by onCaptcha. Once true, the send-code button sends the typed captcha answer with
     * captchaKey instead of the direct or account-check path.
     */
    public boolean captchaVerified;

    public String captchaKey;

    /**
     * Dialling code of the selected country, copied from countryCodes whenever selectedCountry
     * changes; getFullPhone uses it only for non-domestic numbers.
     */
    public int areaCode;

    public LoginModule loginListener;

    public PhoneLoginFragment() {
        captchaVerified = false;
        passwordVisible = false;
    }

    /**
     * Domestic numbers are returned as typed. Others get the prefix 00 and the area code in front,
     * so area code 44 with typed 7700 gives "00" + "44" + "7700" = 00447700.
     */
    public String getFullPhone() {
        return isDomestic() ? getPhone() : RequestHelper.newBuilder("00").append(String.valueOf(areaCode)).toString() + getPhone();
    }

    public abstract void submit();

    @Override
    public void onClick(View v) {
        // type labels the analytics event sent at the end of the method; the captcha-image tap and
        // unmatched views return before it and are not tracked.
        String type = "";
        if (v == areaButton) {
            type = "切换时区";
            hideKeyboard();
            areaPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (v == sendCodeButton) {
            type = "获取验证码";
            hideKeyboard();
            // This is 1 in the base class and 2 in RegisterFragment. Any value other than 1 checks
            // the account first and lets VerifyResultCallback decide whether to send.
            int type2 = getLoginType();
            if (!captchaVerified) {
                if (type2 != 1) {
                    // 先查询账号状态，再决定是否发送验证码
                    FragmentActivity activity = getActivity();
                    String phone = getFullPhone();
                    VerifyResultCallback verifyResultCallback = new VerifyResultCallback(this, type2);
                    loginManager.showProgress(activity);
                    // The account check runs asynchronously, so the code is sent later from
                    // VerifyResultCallback.onResult, not from this method.
                    LoginApi.checkAccount(phone, new CheckAccountCallback(loginManager, activity, verifyResultCallback));
                } else {
                    // Type 1 sends at once with no captcha key or answer; results come back to
                    // this fragment through onCaptcha or onError.
                    loginManager.sendVerifyCode(getActivity(), null, null, getFullPhone(), isDomestic(), this);
                }
            } else {
                // Once a captcha has been shown, the phone is validated first, then an empty
                // answer raises a toast and nothing is sent.
                String picture = RequestHelper.getText(pictureEdit);
                if (LoginValidator.validatePhone(getActivity(), isDomestic(), getFullPhone())) {
                    FragmentActivity appContext = getActivity();
                    ToastHelper toastHelper = ToastHelper.getInstance();
                    boolean validated = true;
                    if (TextUtils.isEmpty(picture)) {
                        toastHelper.showResId(appContext, R.string.talvavan_login_hint_password_8);
                        validated = false;
                    }
                    if (validated) {
                        loginManager.sendVerifyCode(getActivity(), captchaKey, picture, getFullPhone(), isDomestic(), this);
                    }
                }
            }
        } else if (v == confirmButton) {
            type = "登录";
            hideKeyboard();
            submit();
        } else {
            // Tapping the captcha image clears the old answer and requests a new image, which
            // arrives through onCaptcha.
            if (v == pictureImage) {
                hideKeyboard();
                pictureEdit.setText("");
                loginManager.fetchCaptcha(getActivity(), this);
            }
            return;
        }
        MobclickAgent.onEvent(getActivity(), "plug_login_btn", type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is the login.module LoginManager2 singleton, a different class from the imported
        // app.login.account.LoginManager2 held in loginManager.
        loginListener = login.module.LoginManager2.getInstance().loginModule;

        countryNames = getActivity().getResources().getStringArray(R.array.talvavan_login_country_array);
        countryCodes = getActivity().getResources().getIntArray(R.array.talvavan_login_country_num_array);
        areaLabels = getActivity().getResources().getStringArray(R.array.talvavan_login_country_show_array);
        // Each new view starts on index 0, the domestic entry, and areaCode is set to match it.
        selectedCountry = 0;
        areaCode = countryCodes[selectedCountry];

        MobclickAgent.onEvent(getActivity(),"1024_plug_enter_login_tianji ");

        scrollView = view.findViewById(R.id.talvavan_login_scroller_view);

        phoneLayout = view.findViewById(R.id.talvavan_login_phone_number_layout);
        phoneEdit = phoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        areaButton = phoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton.setOnClickListener(this);
        areaButton.setText(areaLabels[selectedCountry]);

        pictureLayout = view.findViewById(R.id.talvavan_login_pic_layout);
        // The captcha row stays hidden until onCaptcha supplies an image.
        pictureLayout.setVisibility(View.GONE);
        pictureEdit = pictureLayout.findViewById(R.id.talvavan_login_picture_number_et);
        pictureImage = pictureLayout.findViewById(R.id.talvavan_login_picture_number_iv);
        pictureImage.setOnClickListener(this);

        codeLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        codeEdit = codeLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = codeLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);

        // The popup and list are only built when null, so they survive view recreation. The list
        // still gets its listener and items and is attached to the popup each time.
        if (areaPopup == null) {
            screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            float area = 0.5f;
            areaPopup = new PopupWindow();
            areaPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup takes half the display height, for example 960 px on a 1920 px tall
            // display.
            areaPopup.setHeight((int) (screenSize.y * area));
            areaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            areaPopup.setFocusable(true);
            areaPopup.setOutsideTouchable(true);
        }
        if (areaListView == null) {
            areaListView = new CountryPickerView(getActivity());
        }
        areaListView.setItemClick(this);
        areaListView.setItems(countryNames);
        areaPopup.setContentView(areaListView);

        // This is a 60-second countdown ticking every second, and it is started only by onError.
        // While it runs, the send button is disabled and shows whole seconds left, for example
        // 59500 ms shows 59. onFinish re-enables it and restores its text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                long time = millisUntilFinished / 1000;
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    /**
     * Fetches the input service lazily and hides the keyboard for each of the three fields, since
     * any of them may hold focus. It reads the views bound in onViewCreated, so it must not run
     * before that.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(pictureEdit.getWindowToken(), 0);
    }

    public int getLoginType() {
        return 1;
    }

    public String getPhone() {
        return RequestHelper.getText(phoneEdit);
    }

    /**
     * Index 0 of the country arrays counts as domestic, which drops the 00 and area-code prefix in
     * getFullPhone.
     */
    public boolean isDomestic() {
        return selectedCountry == 0;
    }

    /**
     * LoginManager2 calls this back; starting the countdown here locks the send button for 60
     * seconds after the toast.
     */
    @Override
    public void onError() {
        countDownTimer.start();
        ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated so every click path can rely on it.
        loginManager = new LoginManager2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is filled from countryNames, so position also indexes countryCodes and
        // areaLabels.
        selectedCountry = position;
        areaCode = countryCodes[selectedCountry];
        areaButton.setText(areaLabels[selectedCountry]);
        areaPopup.dismiss();
    }

    @Override
    public void onCaptcha(Bitmap bitmap, String key) {
        // Showing the row and storing the key switches the send-code button to the captcha branch
        // of onClick.
        pictureLayout.setVisibility(View.VISIBLE);
        pictureImage.setImageBitmap(bitmap);
        captchaVerified = true;
        captchaKey = key;
        ToastHelper.getInstance().showResId(getActivity(), R.string.talvavan_login_hint_quick_number3);
    }
}
