/*
 * Supplies images to Unicorn through Glide. `loadImage` decodes the URI to a bitmap on a
 * `CustomTarget` and reports success or failure to the listener. `loadImageSync` always returns
 * null, so images arrive only through `loadImage`.
 */
package sdk.config;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader2 implements UnicornImageLoader {
    public final Application application;

    /**
     * The `SdkInitializer` argument is not stored; only the application is kept, and it serves as
     * Glide's context.
     */
    public GlideImageLoader2(SdkInitializer sdkInitializer, Application application) {
        this.application = application;
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // `CustomTarget` accepts only positive sizes or `Target.SIZE_ORIGINAL`, which is
        // `Integer.MIN_VALUE`. So a request such as 0x300 loads at original size in both
        // dimensions instead of throwing.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        RequestBuilder<Bitmap> requestBuilder = Glide
                .with(application)
                .asBitmap();
        // set the model to load
        requestBuilder = requestBuilder.load(uri);
        requestBuilder.into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;
                        // A null bitmap is skipped silently; the listener hears neither success
                        // nor failure.
                        if (listener != null && bitmap != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            // The error drawable is not forwarded; the listener always receives
                            // null.
                            listener.onLoadFailed(null);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
