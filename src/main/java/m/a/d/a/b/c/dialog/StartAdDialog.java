/*
 * A centered start-up ad dialog. The close button dismisses it. When ad data is present, the ad
 * image is loaded into the photo view, and tapping it hands off to AdClickListener, which opens
 * the ad page and dismisses this dialog.
 */
package m.a.d.a.b.c.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Objects;

import app.support.DebouncedClickListener;

import l.image.ImageManager;

import oms.mmc.fortunetelling.measuringtools.liba_base.bean.NormalAdData;
import oms.mmc.fortunetelling.measuringtools.liba_core.R;

public final class StartAdDialog extends Dialog {
    public final Activity activity;
    public final NormalAdData adData;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ksx_dialog_start_ad);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // 17 is Gravity.CENTER.
                attributes.gravity = 17;
            }
        }
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                StartAdDialog.this.dismiss();
            }
        });
        // With no ad data, the dialog shows only its layout and close button, and the photo view
        // gets neither an image nor a click handler.
        if (this.adData != null) {
            ImageManager imageManager = ImageManager.Singleton.instance;
            Activity activity = this.activity;
            String imgUrl = this.adData.getImgUrl();
            int i = R.id.iv_photo;
            // The activity field used here is also the one AdClickListener uses to start the web
            // page.
            imageManager.loadImage(activity, imgUrl, (ImageView) findViewById(i), 0);
            ((ImageView) findViewById(i)).setOnClickListener(new AdClickListener(this.adData, this));
        }
    }

    public StartAdDialog(Activity activity, NormalAdData normalAdData) {
        // requireNonNull rejects a null activity with NullPointerException; adData may be null.
        super(Objects.requireNonNull(activity), R.style.BaseDialog);
        this.activity = activity;
        this.adData = normalAdData;
    }
}
