/*
 * Stand-in for the Qiyu SDK's image load listener (com.qiyukf.unicorn, not served).
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable cause);
}
