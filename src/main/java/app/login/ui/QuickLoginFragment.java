/*
 * One-key login screen backed by the ShanYan SDK. onViewCreated hides the title bar and shows the
 * app icon. It fills the headline and description from the remote "talvavan_login_quick_tip" JSON,
 * wires the agreement links and buttons to listener classes, and tries one-key login at once.
 * startOneKeyLogin proceeds only when the agreement box is ticked. OneKeyLoginClickListener calls
 * startOneKeyLogin after the phone-state permission is granted, and onRequestPermissionsResult
 * calls it again.
 */
package app.login.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import login.ui.LoginContentFragment;
import login.module.LoginManager2;
import app.config3.RemoteConfig;
import app.lib.permission.PermissionRequester;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.shanyan.ShanYanLogin;

import org.json.JSONObject;

public class QuickLoginFragment extends LoginContentFragment {
    public static final int REQUEST_CODE = 0;

    /**
     * Created with the fragment, so the button listener and onRequestPermissionsResult use the
     * same instance.
     */
    public PermissionRequester permissionHelper = new PermissionRequester();
    public CheckBox agreeCheckBox;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setVisibility(View.GONE);

        ImageView iconImageView = view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager packageManager = getActivity().getPackageManager();
        // Without a package manager the icon is hidden, and the text, checkbox and buttons below
        // are not bound.
        if (packageManager == null) {
            iconImageView.setVisibility(View.GONE);
        } else {
            try {
                // getApplicationIcon throws when the package is not found; the catch leaves the
                // layout's image in place.
                iconImageView.setImageDrawable(packageManager.getApplicationIcon(getActivity().getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView headTextView = view.findViewById(R.id.talvavan_quick_title_tv);
            TextView tailTextView = view.findViewById(R.id.talvavan_quick_des_tv);
            // Expects a JSON object with "title" and "des"; an empty value keeps the layout's
            // text, and optString gives an empty string for a missing key.
            String valueStr = RemoteConfig.getInstance().getParamLegacy("talvavan_login_quick_tip", "");
            if (!TextUtils.isEmpty(valueStr)) {
                try {
                    JSONObject json = new JSONObject(valueStr);
                    headTextView.setText(json.optString("title"));
                    tailTextView.setText(json.optString("des"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            agreeCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);
            TextView privacyPolicyTextView = view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView serviceAgreementTextView = view.findViewById(R.id.talvavan_quick_privacy_text2);
            privacyPolicyTextView.setOnClickListener(new PrivacyPolicyClickListener(this));
            serviceAgreementTextView.setOnClickListener(new ServiceAgreementClickListener(this));
            // This runs before the buttons are wired, so if the box starts unticked the user sees
            // the agreement toast on entry.
            startOneKeyLogin();
            view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new OneKeyLoginClickListener(this));
            view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new OtherLoginClickListener(this));
            view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new CloseClickListener(this));
        }
        MobclickAgent.onEvent(getActivity(), "plug_enter_one_login");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the requester run the callback that OneKeyLoginClickListener
        // set.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startOneKeyLogin();
        MobclickAgent.onEvent(getActivity(), "plug_login_btn", "一键登录");
    }

    public final void startOneKeyLogin() {
        // The agreement box must be ticked; otherwise only a long toast is shown, with no dialog
        // and no SDK call.
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // The dialog is cancelable, so the user can close the wait with back even if the SDK never
        // answers.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The SDK's other-login button opens the alternative flow, closes the dialog and finishes
        // this activity; this listener is set again on the shared SDK instance on every call.
        ShanYanLogin.getInstance().setOtherLoginClickListener(new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context) {
                LoginManager2.getInstance().loginModule.startOtherLogin(getActivity());
                progressDialog.dismiss();
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "plug_login_btn", "点击其他方式登录");
            }
        });
        ShanYanLogin.getInstance().login(getActivity(), new ShanYanLogin.OnLoginCallback() {
            @Override
            public void onLogin(boolean success, String token, String message) {
                // The dialog is dismissed whatever success, token or message the SDK reports, and
                // nothing else is done with them here.
                progressDialog.dismiss();
            }
        });
    }
}
