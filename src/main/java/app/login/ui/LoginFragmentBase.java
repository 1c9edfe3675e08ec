/*
 * Shows and edits the session's user. onViewCreated takes LoginManager2's userInfo, wires every
 * control to onClick and fills the texts. onClick starts the avatar picker, the nickname dialog,
 * phone verification, the password page or logout. onActivityResult takes the picked image, the
 * crop result and the new phone, and writes them back into the same user object. The ImagePicker
 * built on an avatar click is kept in a field, since permission results and image results read it
 * later.
 */
package app.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.login.account.ImagePicker;
import app.login.account.PickerClickListener;
import app.login.widget.NickNameEditor;
import app.util.LoginValidator;
import login.module.LoginManager2;
import login.ui.LoginContentFragment;

/**
 * The profile page of the logged-in user: avatar (picked, then cropped), nickname, phone binding,
 * password change and logout.
 */
public class LoginFragmentBase extends LoginContentFragment implements View.OnClickListener {
    /**
     * Request codes of pages this fragment starts; they must stay apart from 101 and 102, which
     * onActivityResult handles for the image picker.
     */
    public static final int REQUEST_CROP = 103;
    public static final int REQUEST_BIND_PHONE = 104;

    /** The session's user, edited in place. */
    public TalvavanUserInFo userInfoView;
    public ImagePicker imagePicker;

    public ImageView avatarImage;
    public TextView nickNameText;
    public TextView phoneText;
    public Button bindPhoneButton;
    public Button passwordButton;
    public Button logoutButton;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(R.string.talvavan_profile_change_img_text);
        userInfoView = LoginManager2.getInstance().userInfo;
        // Returning before the views are bound leaves every view field null.
        if (userInfoView == null) {
            getActivity().finish();
            return;
        }
        avatarImage = view.findViewById(R.id.talvavan_profile_avatar_iv);
        nickNameText = view.findViewById(R.id.talvavan_profile_nick_name_tv);
        phoneText = view.findViewById(R.id.talvavan_profile_phone_tv);
        bindPhoneButton = view.findViewById(R.id.talvavan_profile_bind_phone_btn);
        passwordButton = view.findViewById(R.id.talvavan_profile_password_btn);
        logoutButton = view.findViewById(R.id.talvavan_profile_logout_btn);
        avatarImage.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        updateView();
    }

    /**
     * The button label follows whether a phone is set, with the same test onClick uses to choose
     * between binding and changing.
     */
    public void updateView() {
        nickNameText.setText(userInfoView.getNickName());
        String phone = userInfoView.getPhone();
        phoneText.setText(phone);
        bindPhoneButton.setText(TextUtils.isEmpty(phone) ? R.string.talvavan_login_hint_phone_4 : R.string.talvavan_login_hint_phone_5);
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (v == avatarImage) {
            imagePicker = new ImagePicker(activity);
            // A new picker is built on each click and given this fragment; the field keeps the
            // latest one for the result callbacks below.
            imagePicker.fragment = this;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.talvavan_profile_change_img_text)
                    .setItems(new String[]{getString(R.string.ksx_photo), getString(R.string.ksx_upload)}, new PickerClickListener(imagePicker))
                    .show();
        } else if (v == nickNameText) {
            // The OK and Cancel listeners both get this fragment and the same editor, so they work
            // on one input.
            NickNameEditor editor = new NickNameEditor(activity, userInfoView.getNickName());
            new AlertDialog.Builder(activity)
                    .setView(editor.editText)
                    .setPositiveButton(android.R.string.ok, new NickNameDialogListener(this, editor))
                    .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this, editor))
                    .show();
        } else if (v == bindPhoneButton) {
            // No phone yet: bind one; otherwise change it.
            LoginManager2.getInstance().loginModule.openVerifyForResult(activity, TextUtils.isEmpty(userInfoView.getPhone()), REQUEST_BIND_PHONE);
        } else if (v == passwordButton) {
            LoginManager2.getInstance().loginModule.openBindPhonePage(activity);
        } else if (v == logoutButton) {
            // The session is logged out while the activity still runs, then the page closes.
            LoginManager2.getInstance().logout(activity);
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Until an avatar click creates a picker, permission results go only to the parent.
        if (imagePicker != null) {
            imagePicker.permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed page changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 102 is answered from the picker's own photoFile, not from the intent, so the
        // picker and its file must both still be set.
        if (requestCode == 102 && imagePicker != null && imagePicker.photoFile != null) {
            crop(imagePicker.photoFile);
        } else if (requestCode == 101 && data != null && data.getData() != null) {
            // The gallery hands a content uri: the crop page reads a file.
            File file = LoginValidator.createImageFile();
            // Both streams close when the try ends; if openInputStream returns null, the loop
            // copies nothing and an empty file is cropped.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1, writing only the n bytes read
                // each time.
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                crop(file);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening, copying or starting the crop ends here in a short
                // toast.
                Toast.makeText(getActivity(), R.string.talvavan_profile_image_read_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            // The crop page returns its output path in "ext_uri"; the path is shown in the avatar
            // view and stored on the session's user.
            String path = data.getStringExtra("ext_uri");
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(path));
            userInfoView.setAvatar(path);
        } else if (requestCode == REQUEST_BIND_PHONE && data != null) {
            // The verification page returns the new phone in "ext_data"; updateView then refreshes
            // the phone text and the button label.
            userInfoView.setPhone(data.getStringExtra("ext_data"));
            updateView();
        }
    }

    /**
     * Hands the file's absolute path to the module's web view page, whose result comes back under
     * REQUEST_CROP.
     */
    public void crop(File file) {
        LoginManager2.getInstance().loginModule.openWebViewForResult(getActivity(), file.getAbsolutePath(), REQUEST_CROP);
    }
}
