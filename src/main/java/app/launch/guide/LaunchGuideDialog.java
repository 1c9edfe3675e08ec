/*
 * Dialog that shows a launch guide image for one LaunchInfo entry. The constructor stores the
 * activity and info, which the listeners read later. In onCreate the layout is inflated, the show
 * event is reported, the bitmap for info.imgUrl is fetched through an ImageCache and set on the
 * main image, and the close, image-tap and cancel handlers are attached.
 */
package app.launch.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.support.Iterators;
import com.velviria.core.launch.R;
import com.velviria.core.share.util.LaunchMobEventUtil$Event;

import app.launch.GuideManager;
import app.launch.data.ImageCache;
import app.launch.data.LaunchInfo;

public class LaunchGuideDialog extends Dialog {

    public Activity activity;
    public LaunchInfo info;

    public ImageView closeImage;
    public ImageView mainImage;

    public LaunchGuideDialog(Activity context, LaunchInfo info) {
        super(context, R.style.MMC_Launcher_Activity_Dialog);
        this.activity = context;
        this.info = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmc_launch_guide_layout_dialog);

        // These lookups, and the listeners set below, must stay after setContentView because the
        // views exist only once the layout is inflated.
        closeImage = (ImageView) findViewById(R.id.mmc_launch_img_close);
        mainImage = (ImageView) findViewById(R.id.mmc_launch_img_main);

        // 上报show的事件
        Iterators.N0(activity, LaunchMobEventUtil$Event.SHOW_DIALOG_IMAGE);
        GuideManager.getInstance();

        // 获取图片获取器
        ImageCache instance = new ImageCache(activity);
        // If the cache returns null for this URL, the main image is left without content.
        Bitmap bitmap = instance.getBitmap(info.imgUrl);

        // 设置图片和监听器
        mainImage.setImageBitmap(bitmap);
        // The dismiss and click listeners keep a reference to this dialog so they can close it and
        // read its activity and info.
        closeImage.setOnClickListener(new DialogDismissListener(this));
        mainImage.setOnClickListener(new DialogImageClickListener(this));
        setOnCancelListener(new DialogCancelListener(this));
    }

    @Override
    public void show() {
        super.show();
        GuideManager.getInstance();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GuideManager.getInstance();
    }
}
