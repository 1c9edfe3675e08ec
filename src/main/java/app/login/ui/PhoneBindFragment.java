/*
 * Shows the screen for binding a phone number or, in change mode, replacing the bound one; the
 * boolean "ext_data" argument chooses the mode. In change mode the user first re-enters the
 * current number in the old container, which has its own area popup. confirmButton3 checks that
 * number against the stored phone before revealing the new-number container. submit validates the
 * new number and verification code and posts them to /auth/user/phone with signed headers and the
 * access token. PhoneBindCallback handles the response.
 */
package app.login.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.helper.RequestHelper;
import app.login.widget.CountryPickerView;
import app.net.json.ApiConfig;
import app.util.LoginValidator;
import login.module.LoginManager2;
import login.ui.ToastHelper;

import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;

/**
 * 手机绑定登录界面，和修改绑定的手机
 */
public class PhoneBindFragment extends PhoneLoginFragment {

    public ToastHelper toaster = ToastHelper.getInstance();

    // 是否是绑定模式，如果是显示绑定手机的界面，否则显示修改绑定手机号码的界面
    public boolean isBindingMode;
    // 原来绑定的手机号码
    public String oldPhone;

    // 原手机号码的输入布局
    public View oldPhoneLayout;
    public EditText phoneEdit2;
    public Button areaButton2;
    public PopupWindow areaPopup2;
    // 区域弹出菜单的列表
    public CountryPickerView areaAdapter;
    // 选中的区域下标
    public int areaIndex;
    /**
     * The dialing code that is prepended as "00" + areaCode2 when areaIndex is not 0.
     */
    public int areaCode2;

    // 输入原值界面
    public LinearLayout oldContainer;
    // 原手机号码的确认按钮
    public Button confirmButton3;
    // 绑定界面
    public LinearLayout newContainer;

    @Override
    public int getLoginType() {
        return 4;
    }

    /**
     * Also hides the keyboard for the old-number field, so it must not run before onViewCreated
     * has assigned phoneEdit2.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        inputMethodManager.hideSoftInputFromWindow(phoneEdit2.getWindowToken(), 0);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 是否绑定模式
        isBindingMode = getArguments().getBoolean("ext_data");
        if (isBindingMode) {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_4);
        } else {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_5);
        }

        // 分别是原手机验证和新手机绑定界面
        oldContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        newContainer = view.findViewById(R.id.talvavan_login_binding_container);

        // 提示文字
        TextView tipTv = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone_8);
        // Read once per view creation and compared in onClick with the re-entered number, so its
        // stored format must match the one built there.
        oldPhone = LoginManager2.getInstance().getPhone();
        if (isBindingMode) {
            // 绑定模式
            newContainer.setVisibility(View.VISIBLE);
            oldContainer.setVisibility(View.GONE);
            // tip
            tipTv.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            // 换绑模式
            newContainer.setVisibility(View.GONE);
            oldContainer.setVisibility(View.VISIBLE);

            // tip
            tipTv.setText(getString(R.string.talvavan_login_hint_phone_11, oldPhone));
        }

        // 按钮的标题
        if (isBindingMode) {
            confirmButton.setText(R.string.talvavan_login_hint_phone_6);
        } else {
            confirmButton.setText(R.string.talvavan_login_hint_phone_7);
        }

        // 获取控件
        oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
        phoneEdit2 = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneEdit2.setHint(R.string.talvavan_login_hint_phone);
        areaButton2 = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaButton2.setOnClickListener(this);

        // 换绑界面
        confirmButton3 = oldContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        confirmButton3.setOnClickListener(this);
        confirmButton3.setText("下一步");

        // 区域弹出菜单
        if (areaPopup2 == null) {
            areaPopup2 = new PopupWindow();
            areaPopup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Half the screen height; for example, a screen size y of 1920 gives 960 pixels.
            areaPopup2.setHeight((int) (0.5F * screenSize.y));
            areaPopup2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            areaPopup2.setFocusable(true);
            areaPopup2.setOutsideTouchable(true);
        }

        // 区域列表
        if (areaAdapter == null) {
            areaAdapter = new CountryPickerView(getActivity());
        }
        // Each new view resets the old-number area to index 0, which the confirm check treats as
        // domestic.
        areaIndex = 0;
        areaCode2 = countryCodes[selectedCountry];
        // Picking an item updates the index, the code and the button label together.
        areaAdapter.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                areaCode2 = countryCodes[position];
                areaButton2.setText(areaLabels[position]);
                areaPopup2.dismiss();
            }

        });
        areaAdapter.setItems(countryNames);
        areaPopup2.setContentView(areaAdapter);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; the branches below react only to the two
        // views this class adds.
        super.onClick(v);
        if (v == areaButton2) {
            hideKeyboard();
            // 显示区域菜单
            areaPopup2.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        } else if (v == confirmButton3) {

            hideKeyboard();
            // 验证是否输入的手机号码相同，然后是否切换到绑定界面
            boolean isDomestic = areaIndex == 0;
            String phone = RequestHelper.getText(phoneEdit2);
            // A non-domestic number gets "00" and the dialing code in front. For example, code 44
            // and input 7700900123 give 00447700900123, and that whole string is validated and
            // compared.
            if (!isDomestic) {
                phone = "00" + areaCode2 + phone;
            }

            // 验证输入的手机号码是否正确
            if (!LoginValidator.validatePhone(getActivity(), areaIndex == 0, phone)) {
                return;
            }
            // 验证输入的手机号码是否和当前手机一致
            if (!phone.equals(oldPhone)) {
                ToastHelper.getInstance().showText(getActivity(), "输入的原手机号码不对");
                return;
            }
            // 验证通过，显示新手机绑定界面
            oldContainer.setVisibility(View.GONE);
            newContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void submit() {

        // 手机号码
        final String fullPhone = getFullPhone();
        // 验证码数值
        String code = RequestHelper.getText(codeEdit);

        FragmentActivity activity = getActivity();
        boolean domestic = isDomestic();
        // The callback is built before validation but used only if both checks pass; the code is
        // checked only when the number is valid.
        PhoneBindCallback onChangeBindPhoneCallback = new PhoneBindCallback(this, fullPhone);
        // 手机号码和验证码都有效时提交绑定请求
        if (LoginValidator.validatePhone(activity, domestic, fullPhone)
                && LoginValidator.validateCode(activity, true, code)) {
            // 显示进度条
            loginManager.showProgress(getActivity());
            String url = ApiConfig.buildUrl("/auth/user/phone");
            PostRequest<String> request = new PostRequest<>(url);
            // The same path goes to the URL builder and to buildAuthHeaders, together with the
            // host and the request's method name.
            request.headers(ApiConfig.buildAuthHeaders(ApiConfig.getHost(), request.getMethod().toString(), "/auth/user/phone"));
            request.headers("access_token", LoginManager2.getInstance().getAccessToken());
            request.params("phone", fullPhone, new boolean[0]);
            request.params("code", code, new boolean[0]);
            request.execute(onChangeBindPhoneCallback);
        }
    }
}
