/*
 * Shrinks in two stages: a power-of-two sample size while decoding saves memory, then an exact
 * scale brings the longest side to maxSize. run turns any exception into a null result.
 */
package app.lib.compress.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import app.lib.compress.config.CompressConfig;

/**
 * Scales an image file down to the configured longest side and writes it as a JPEG. The result is
 * the new file's path, or null when the file can't be read or written.
 */
public final class FileCompressTask extends CompressTask {
    public final String path;
    public final CompressConfig config;

    public FileCompressTask(String path, CompressConfig config) {
        this.path = path;
        this.config = config;
    }

    @Override
    public void run() {
        String result = null;
        try {
            result = compress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs on whichever thread runs this task; wrapping it in MainThreadCallback
        // moves it to the main thread.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private String compress() throws Exception {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the size, without pixels; for an unreadable file outWidth and outHeight
        // stay -1, so the loop below does not run and the full decode returns null.
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while the decoded side stays at least maxSize. For example,
        // longest 5000 and maxSize 1280: 2500 ≥ 1280 gives 2, then 1250 < 1280 stops.
        while (longest / (options.inSampleSize * 2) >= config.maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A 5000×3000 image decoded at sample size 2 is 2500×1500; scale 0.512 makes it 1280×768.
        // Images already within maxSize are not enlarged.
        if (side > config.maxSize) {
            float scale = config.maxSize / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(config.outputDir != null ? config.outputDir : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, fos);
        }
        return out.getAbsolutePath();
    }
}
