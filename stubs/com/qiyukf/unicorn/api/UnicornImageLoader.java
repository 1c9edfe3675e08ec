/*
 * Stand-in for the Qiyu SDK's image loader hook (com.qiyukf.unicorn, not served), implemented by
 * the app.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
