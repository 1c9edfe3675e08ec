package sdk.config;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import g.d.a.f_2;

public class GlideImageLoader2 implements UnicornImageLoader {
    public final Application application;

    public GlideImageLoader2(SdkInitializer sdkInitializer, Application application) {
        this.application = application;
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Synchronous loading is not supported; callers always get null.
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Both sizes are replaced together, so a request never mixes one given size with one
        // Integer.MIN_VALUE.
        if (width <= 0 || height <= 0) {
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        f_2 requestBuilder = g.d.a.c_2
                .e(application)
                .j();
        // set the model to load
        requestBuilder.h = uri;
        requestBuilder.j = true;
        requestBuilder.c(new g.d.a.o.f.f_2(width, height) {
                    @Override
                    public void b(Object resource, g.d.a.o.g.b transition) {
                        // The resource is cast to Bitmap. A null bitmap calls neither listener
                        // method, so the caller gets no result at all.
                        Bitmap bitmap = (Bitmap) resource;
                        if (listener != null && bitmap != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    @Override
                    public void d(Drawable errorDrawable) {
                        if (listener != null) {
                            // Failure always passes null, not the error drawable or a cause.
                            listener.onLoadFailed(null);
                        }
                    }

                });
    }
}
