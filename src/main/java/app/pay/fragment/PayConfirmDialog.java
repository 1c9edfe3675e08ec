/*
 * Confirmation dialog on TransparentDialog with a content text, sure and cancel buttons and a
 * close icon. Only the close icon is wired here, to dismiss; callers set the text and attach
 * listeners to sureButton and cancelButton themselves, as WeChatPayHelper does. Because it is not
 * cancelable, these controls are the only way to close it.
 */
package app.pay.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.pay.R;

public class PayConfirmDialog extends TransparentDialog implements View.OnClickListener {

    public ImageView closeIcon;
    public TextView contentText;
    public TextView sureButton;
    public TextView cancelButton;

    public PayConfirmDialog(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_sure_false, null);
        closeIcon = contentView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        sureButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        contentText = contentView.findViewById(R.id.tv_content);
        contentText.setTextIsSelectable(true);
        setContentView(contentView);
        setCancelable(false); //无法返回键关闭
        Window window;
        // getWindow can return null, so the size change is guarded; it sets both width and height
        // to wrap content.
        if (null != (window = getWindow())) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        }
    }
}
