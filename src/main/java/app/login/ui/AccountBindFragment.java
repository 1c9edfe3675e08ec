/*
 * Reuses the phone-login screen's fields with its own layout to bind a third-party account.
 * onViewCreated reads the arguments and relabels the screen for e-mail or phone. submit checks the
 * account and the code before asking LoginManager2 to register the third-party user. The arguments
 * must be set before the view is created, since getArguments() is read there directly.
 */
package app.login.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.helper.RequestHelper;
import app.util.LoginValidator;

/**
 * Binds a third-party account to a phone number or e-mail address (argument "type": "phone" or
 * "email"; "data": the ThirdUserInFo) with a code sent there, and logs in.
 */
public class AccountBindFragment extends PhoneLoginFragment {
    public ThirdUserInFo userInfo;
    public boolean email;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bind_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = (ThirdUserInFo) getArguments().getSerializable("data");
        // Any type other than "email", a missing one included, is handled as a phone number.
        email = "email".equals(getArguments().getString("type"));
        if (email) {
            titleBar.setTitle(R.string.talvavan_login_hint_phone1);
            // For e-mail the field takes plain text and the area-code button is hidden.
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaButton.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(R.string.talvavan_login_hint_phone_4);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone);
        }
        confirmButton.setText(R.string.talvavan_login_hint_phone_6);
    }

    @Override
    public void submit() {
        // An e-mail address is used as typed; a phone number comes from the parent's getFullPhone
        // before it is checked.
        String account = email ? getPhone() : getFullPhone();
        String code = RequestHelper.getText(codeEdit);
        boolean valid = email ? LoginValidator.validateEmail(getActivity(), account)
                : LoginValidator.validatePhone(getActivity(), isDomestic(), account);
        // The code is checked only after the account passes, and nothing is sent unless both pass.
        if (valid && LoginValidator.validateCode(getActivity(), true, code)) {
            loginManager.registerThirdUser(getActivity(), userInfo, account, code);
        }
    }
}
