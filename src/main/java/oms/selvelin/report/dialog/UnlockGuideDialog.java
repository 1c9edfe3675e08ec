/*
 * Shows a centred unlock guide dialog that closes when touched outside. Its unlock button
 * dismisses the dialog and then invokes the callback supplied at construction. The constructor
 * rejects a null callback, so the click handler calls it without a check. Because dismissal comes
 * first, the callback runs after the guide has been closed.
 */
package oms.selvelin.report.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class UnlockGuideDialog extends Dialog {
    public final kotlin.jvm.functions.Function0<Unit> unlockCallback;

    public UnlockGuideDialog(Activity activity, kotlin.jvm.functions.Function0<Unit> clickCallback) {
        super(activity, R.style.BaseDialog);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        unlockCallback = clickCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_video_unlock_report_guide);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER, which centres the dialog window.
                attributes.gravity = 17;
            }
        }
        ((TextView) findViewById(R.id.VideoUnlockCompass_tvUnlock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
                unlockCallback.invoke();
            }
        });
    }
}
