/*
 * Builds a centred pay-retain dialog that shows a people count and a pay button with a remotely
 * configurable label. A tap on the button is passed to clickListener, which the owner assigns; if
 * none is assigned, the tap does nothing. The activity is kept so the default button label can be
 * read from its resources.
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

import app.config3.RemoteConfig;
import app.support.DebouncedClickListener;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class NoPayReportDialog extends Dialog {
    public final Activity context;
    public DebouncedClickListener clickListener;

    public NoPayReportDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        Intrinsics.checkNotNullParameter(activity, "context");
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ksx_dialog_no_pay_report);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER, so the window sits in the middle of the screen.
                attributes.gravity = 17;
            }
        }
        TextView textView = (TextView) findViewById(R.id.tv_people);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_people");
        // nextInt(1000) returns 0 to 999, so the count shown falls between 10000 and 10999. For
        // example, a draw of 437 shows "10437". A new value is drawn each time onCreate runs.
        textView.setText(String.valueOf(kotlin.random.Random.Default.nextInt(1000) + 10000));
        TextView textView2 = (TextView) findViewById(R.id.tv_pay);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_pay");
        // The button label comes from a remote config parameter. The local pay-now string is
        // passed as the default value for that parameter.
        textView2.setText(RemoteConfig.getInstance().getParamLegacy("ksx_dialog_pay_detainment_button_text_gm", context.getString(R.string.ksx_now_pay)));
        ((TextView) findViewById(R.id.tv_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DebouncedClickListener debouncedClickListener = clickListener;
                if (debouncedClickListener != null) {
                    debouncedClickListener.onClick(view);
                }
            }
        });
    }
}
