/*
 * Shows a centred share card for one report, with the photo, name, score and content given to the
 * constructor. The constructor only stores these values, and the views are filled in onCreate,
 * when the dialog is first built. The share button dismisses the dialog and stores true in KvStore
 * under "is_share_report" followed by reportKey. That key records that this report was shared.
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

import app.main.App;
import app.support.DebouncedClickListener;
import app.support.KvStore;
import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_base.widget.RoundImageView;
import oms.mmc.fortunetelling.measuringtools.liba_selvelin.R;

public final class ShareDialog extends Dialog {
    public final Activity activity;
    public final String reportKey;
    public final String content;
    public final String score;
    public final String name;
    public final String imageUrl;

    public ShareDialog(Activity activity, String reportKey, String content, String score, String name, String imageUrl) {
        super(activity, R.style.BaseDialog);
        Intrinsics.checkNotNullParameter(activity, "context");
        this.activity = activity;
        this.reportKey = reportKey;
        this.content = content;
        this.score = score;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ksx_dialog_selvelin_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER, so the window sits in the middle of the screen.
                attributes.gravity = 17;
            }
        }
        TextView textView = (TextView) findViewById(R.id.tv_share);
        if (textView != null) {
            textView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The dialog is dismissed before the flag is written, so the share flag is
                    // stored after the card is closed.
                    ShareDialog.this.dismiss();
                    Activity activity = ShareDialog.this.activity;
                    // Remember that this report has been shared
                    KvStore.putValue("is_share_report" + ShareDialog.this.reportKey, Boolean.TRUE);
                }
            });
        }
        TextView textView2 = (TextView) findViewById(R.id.tv_name);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_name");
        Object[] objArr = new Object[1];
        String str = name;
        objArr[0] = str;
        // The name fills the placeholder of the share-score-name format resource.
        String string = App.getInstance().getString(R.string.ksx_format_share_score_name, objArr);
        Intrinsics.checkNotNullExpressionValue(string, "KsxBaseApplication.insta\u2026getString(stringID, args)");
        textView2.setText(string);
        TextView textView3 = (TextView) findViewById(R.id.tv_content);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_content");
        textView3.setText(content);
        TextView textView4 = (TextView) findViewById(R.id.tv_score);
        Intrinsics.checkNotNullExpressionValue(textView4, "tv_score");
        Object[] objArr2 = new Object[1];
        String str2 = score;
        objArr2[0] = str2;
        // The score string fills the score format resource. For example, a score of "86" is
        // inserted into that format's placeholder.
        String string2 = App.getInstance().getString(R.string.ksx_format_score, objArr2);
        Intrinsics.checkNotNullExpressionValue(string2, "KsxBaseApplication.insta\u2026getString(stringID, args)");
        textView4.setText(string2);
        // The image URL loads into the RoundImageView, with the drawable resource as the
        // placeholder.
        ImageManager.Singleton.instance.loadImage(activity, imageUrl, (RoundImageView) findViewById(R.id.iv_photo), R.drawable.mmc_launch_img_close);
    }
}
