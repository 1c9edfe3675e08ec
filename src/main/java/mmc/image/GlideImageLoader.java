/*
 * Implements the loader over Glide, with each request bound to the given activity through
 * Glide.with. The two view loaders share load, which adds the placeholder only when defId is
 * non-zero. The bitmap loader uses no placeholder and delivers the decoded bitmap through a custom
 * target.
 */
package mmc.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import l.image.ImageCallback;

/**
 * The default ImageLoader, over Glide: the url is a web address or a local file path. A failed load
 * leaves the placeholder.
 */
public class GlideImageLoader implements ImageLoader {

    private static RequestBuilder<Drawable> load(Activity activity, String url, int defId) {
        RequestBuilder<Drawable> request = Glide.with(activity).load(url);
        // A defId of 0 adds no placeholder, so 0 cannot serve as a placeholder resource id here.
        return defId != 0 ? request.placeholder(defId) : request;
    }

    @Override
    public void loadUrlImage(Activity activity, ImageView imageView, String url, int defId) {
        load(activity, url, defId).into(imageView);
    }

    @Override
    public void loadUrlImageToRound(Activity activity, ImageView imageView, String url, int defId) {
        load(activity, url, defId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    @Override
    public void loadImageToBitmap(Activity activity, String url, final ImageCallback callback) {
        // onStart fires synchronously before the request is queued. If the load fails, no later
        // callback follows, since the target overrides no failure method.
        callback.onStart();
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
