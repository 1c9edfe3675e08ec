package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import l.image.ImageCallback;

/**
 * Loads remote images into views or bitmaps; ImageManager hands out the one in use.
 */
public interface ImageLoader {
    /** Shows defId at once, then the image at url when it arrives. */
    void loadUrlImage(Activity activity, ImageView imageView, String url, int defId);

    /** As loadUrlImage, with the image cut to a circle. */
    void loadUrlImageToRound(Activity activity, ImageView imageView, String url, int defId);

    /** Calls onStart, then onBitmapLoaded once the image at url is decoded. */
    void loadImageToBitmap(Activity activity, String url, ImageCallback callback);
}
