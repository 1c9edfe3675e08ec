/*
 * Shows a centred explanation dialog that closes when touched outside. Its next button forwards
 * the click to clickListener. The owner assigns clickListener after construction. The inner
 * listener reads the field at click time, so the field can be set or replaced at any point before
 * the tap, and a null value makes the button do nothing.
 */
package oms.selvelin.report.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.support.DebouncedClickListener;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class ExplainDialog extends Dialog {
    public DebouncedClickListener clickListener;

    public ExplainDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        Intrinsics.checkNotNull(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ksx_dialog_selvelin_explain);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER, which places the dialog window in the middle of the
                // screen.
                attributes.gravity = 17;
            }
        }
        TextView textView = (TextView) findViewById(R.id.tv_next);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The field is copied to a local first, so the null check and the call use the
                    // same listener.
                    DebouncedClickListener listener = clickListener;
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
    }
}
