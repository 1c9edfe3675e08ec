package mmc.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.lzy.okgo.request.GetRequest;

import l.image.ImageCallback;

/**
 * The default ImageLoader. The image library it was named after is not served, so it fetches
 * through the app's HTTP layer (okgo's okhttp client, on a worker thread), decodes with
 * BitmapFactory and sets the result on the main thread. A failed load leaves the placeholder.
 */
public class GlideImageLoader implements ImageLoader {

    private interface BitmapTarget {
        void onBitmap(Bitmap bitmap);
    }

    private static void load(String url, final BitmapTarget target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new GetRequest<Bitmap>(url).execute(new g.i.a.d.a<Bitmap>() {
            @Override
            public Bitmap g(okhttp3.Response response) throws Throwable {
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            public void d(g.i.a.i.a<Bitmap> response) {
                if (response.a != null) {
                    target.onBitmap(response.a);
                }
            }
        });
    }
    @Override
    public void loadUrlImage(Activity activity, final ImageView imageView, String url, int defId) {
        if (defId != 0) {
            imageView.setImageResource(defId);
        }
        load(url, imageView::setImageBitmap);
    }

    @Override
    public void loadUrlImageToRound(final Activity activity, final ImageView imageView, String url, int defId) {
        if (defId != 0) {
            imageView.setImageResource(defId);
        }
        load(url, bitmap -> {
            RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
            round.setCircular(true);
            imageView.setImageDrawable(round);
        });
    }

    @Override
    public void loadImageToBitmap(Activity activity, String url, final ImageCallback callback) {
        callback.onStart();
        load(url, callback::onBitmapLoaded);
    }
}
