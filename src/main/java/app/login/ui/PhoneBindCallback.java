/*
 * Handles the server's answer to the bind or change-phone request sent by
 * PhoneBindFragment.submit. An error dismisses progress and shows the parsed message. Success
 * dismisses progress and shows the text for the fragment's mode. It then writes the new number
 * into the stored user JSON and finishes the activity with RESULT_OK, with the number under
 * "ext_data".
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LoginValidator;
import login.module.LoginManager2;
import g.i.a.d.ReportRequestCallback;
import g.i.a.i.Response2;
import g.i.a.k.ResponseParser;

/**
 * 手机绑定的回调函数
 */
public class PhoneBindCallback extends ReportRequestCallback {

    // 手机绑定界面
    public final PhoneBindFragment fragment;
    // 输入的手机号码
    public final String phone;

    /**
     * 初始化
     *
     * @param fragment 手机绑定的界面
     * @param phone    输入的手机号码
     */
    public PhoneBindCallback(PhoneBindFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }


    @Override
    public void onError(Response2<String> response) {
        this.fragment.loginManager.dismissProgress();
        this.fragment.toaster.showText(this.fragment.getActivity(), ResponseParser.parse(response).message);
    }

    @Override
    public void onSuccess(Response2<String> response) {

        this.fragment.loginManager.dismissProgress();
        // 切换成功结果
        if (this.fragment.isBindingMode) {
            // 绑定手机
            this.fragment.toaster.showResId(this.fragment.getActivity(), R.string.talvavan_login_hint_binding_succ);
        } else {
            // 换绑手机
            this.fragment.toaster.showResId(this.fragment.getActivity(), R.string.talvavan_login_hint_change_succ);
        }

        // 重新写入手机号码
        FragmentActivity activity = this.fragment.getActivity();
        // With no stored user JSON the number is not saved locally, but the activity still returns
        // the result.
        String userJson = LoginManager2.getInstance().readUserJson(activity);
        if (!TextUtils.isEmpty(userJson)) {
            try {
                JSONObject object = new JSONObject(userJson);
                if (object.has("phone")) {
                    object.remove("phone");
                }
                // The key is replaced with the number this callback was created with, and other
                // user fields are kept unchanged.
                object.put("phone", phone);
                LoginValidator.saveUserInfo(activity, object.toString());
            } catch (JSONException e) {
                // Malformed stored JSON is only logged; the old stored data stays and the activity
                // still finishes.
                e.printStackTrace();
            }
        }

        // 返回
        Intent intent = new Intent();
        intent.putExtra("ext_data", phone);
        this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        this.fragment.getActivity().finish();
    }
}
