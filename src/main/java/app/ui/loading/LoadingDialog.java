/*
 * A loading dialog styled by R.style.LoadingDialog that shows a spinning image and an optional
 * message. onCreate sets the layout and loads the rotation, and show starts that rotation on
 * iv_loading. setMessage shows or hides tv_content.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import oms.mmc.fortunetelling.measuringtools.liba_base.R;

public final class LoadingDialog extends Dialog {
    /**
     * Loaded in onCreate, so it is null until then.
     */
    public Animation rotateAnimation;

    public final void setMessage(String msg) {
        TextView contentView;
        // A null or empty message hides tv_content entirely instead of leaving a blank line. Each
        // lookup is null-checked, so the call does nothing when the view is not found.
        if (msg == null || ((CharSequence) msg).length() == 0) {
            contentView = (TextView) this.findViewById(R.id.tv_content);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView = (TextView) this.findViewById(R.id.tv_content);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            contentView = (TextView) this.findViewById(R.id.tv_content);
            if (contentView != null) {
                contentView.setText((CharSequence) msg);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);
        // The back key cancels the dialog, but touches outside it do not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.gravity = Gravity.CENTER;
            }
        }

        this.rotateAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_loading);
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first show it runs onCreate, which sets the
        // layout and loads the rotateAnimation the next line needs.
        super.show();
        ((ImageView) this.findViewById(R.id.iv_loading)).startAnimation(this.rotateAnimation);
        ImageView loadingView = (ImageView) this.findViewById(R.id.iv_loading);
        loadingView.setVisibility(View.VISIBLE);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }
}
