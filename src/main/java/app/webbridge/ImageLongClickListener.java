/*
 * Offers to save an image the user long-presses in a WebView. A long press on an image stores the
 * hit-test extra in the shared PhotoSaveHelper's pageTitle and shows a small popup at the last
 * touch point, which PositionTouchListener writes into pageWidth and pageHeight. Tapping the
 * popup's image button hands pageTitle to the ImageManager loader. Its callback decodes data:image
 * sources itself in onStart and passes loaded bitmaps to PhotoSaveHelper.savePhoto.
 */
package app.webbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import l.image.ImageCallback;
import l.image.ImageManager;
import oms.mmc.R;

public class ImageLongClickListener implements View.OnLongClickListener {
    public final PhotoSaveHelper webHolder;

    public ImageLongClickListener(PhotoSaveHelper webHolder) {
        this.webHolder = webHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE)
            return false;
        // A new 120 x 45 dp popup is built on every long press, but it is shown only for image
        // hits.
        final PopupWindow popup = new PopupWindow(View.inflate(webHolder.context, R.layout.alc_web_popwindow, null),
                webHolder.dpToPx(120), webHolder.dpToPx(45));
        popup.setOutsideTouchable(true);
        final View contentView = popup.getContentView();
        contentView.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // pageTitle is read at tap time, so it holds the source from the most recent image
                // long press.
                if (TextUtils.isEmpty(webHolder.pageTitle)) {
                    Toast.makeText(webHolder.context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
                } else {
                    ImageManager imageManager = ImageManager.Singleton.instance;
                    Activity activity = webHolder.activity;
                    String imageUrl = webHolder.pageTitle;
                    ImageCallback callback = new ImageCallback() {
                        @Override
                        public void onStart() {
                            if (webHolder.pageTitle.startsWith("data:image")) {
                                /*data URI：逗号后面是 Base64 编码的图片数据*/
                                String pageTitleString = webHolder.pageTitle;
                                // Everything after the first comma is the payload. With no comma,
                                // parts[1] throws and the catch sets bitmap to null. Undecodable
                                // bytes also give null from decodeByteArray, so savePhoto can
                                // receive null.
                                String[] parts = pageTitleString.split(",");
                                Bitmap bitmap;
                                try {
                                    byte[] data = Base64.decode(parts[1], Base64.DEFAULT);
                                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bitmap = null;
                                }
                                PhotoSaveHelper.savePhoto(webHolder, bitmap);
                            }
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            PhotoSaveHelper.savePhoto(webHolder, bitmap);
                        }
                    };
                    // The load is skipped when ImageManager reports the activity context invalid,
                    // and then nothing is saved.
                    if (!imageManager.isContextInvalid(activity)) {
                        imageManager.getImageLoader().loadImageToBitmap(activity, imageUrl, callback);
                    }
                }
            }
        });
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            webHolder.pageTitle = result.getExtra();
            // Anchored at the recorded touch point, shifted 10 px down.
            popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, webHolder.pageWidth, webHolder.pageHeight + 10);
        }
        // Returning false leaves the long press unconsumed, so the WebView's own handling still
        // runs.
        return false;
    }
}
