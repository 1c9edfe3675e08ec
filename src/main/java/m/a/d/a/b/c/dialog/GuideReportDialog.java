/*
 * A centered guide dialog whose single go button forwards taps to a click listener that the owner
 * sets on the public field.
 */
package m.a.d.a.b.c.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Objects;

import app.support.DebouncedClickListener;

import oms.mmc.fortunetelling.measuringtools.liba_core.R;

public final class GuideReportDialog extends Dialog {
    public DebouncedClickListener clickListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ksx_dialog_guide_report);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER, which places the window in the middle of the screen.
                attributes.gravity = 17;
            }
        }
        TextView textView = (TextView) findViewById(R.id.tv_go);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The field is read at click time, so a listener assigned after onCreate still
                // receives taps. With none set, the tap is ignored.
                DebouncedClickListener debouncedClickListener = GuideReportDialog.this.clickListener;
                if (debouncedClickListener != null) {
                    debouncedClickListener.onClick(view);
                }
            }
        });
    }

    public GuideReportDialog(Activity activity) {
        // Objects.requireNonNull throws NullPointerException for a null activity before the dialog
        // is built.
        super(Objects.requireNonNull(activity), R.style.BaseDialog);
    }
}
