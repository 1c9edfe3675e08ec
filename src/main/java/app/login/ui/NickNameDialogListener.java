/*
 * Dialog handler that checks the typed nick name. When it is valid, the handler shows it in the
 * owner's user info view, saves it and logs an analytics event; otherwise it shows a hint toast
 * and does not call dismiss.
 */
package app.login.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import login.ui.ToastHelper;
import app.login.widget.NickNameEditor;

public class NickNameDialogListener implements DialogInterface.OnClickListener {
    public final LoginFragmentBase owner;
    public final NickNameEditor presenter;

    public NickNameDialogListener(LoginFragmentBase owner, NickNameEditor presenter) {
        this.owner = owner;
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String nickName = presenter.getName();
        // A valid name is non-empty, not only whitespace and at most 8 characters long; for
        // example, "   " fails the trim check and a 9-character name fails the length check.
        boolean isNickNameValid = !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(nickName.trim()) && nickName.length() <= 8;
        if (isNickNameValid) {
            owner.userInfoView.setNickName(nickName);
            owner.updateView();
            dialog.dismiss();
            presenter.save();
            MobclickAgent.onEvent(owner.getActivity(), "plug_change_userInfo", "修改昵称");
        } else {
            ToastHelper.getInstance().showResId(owner.getActivity(), R.string.talvavan_profile_nick_name_hint3);
        }
    }
}
