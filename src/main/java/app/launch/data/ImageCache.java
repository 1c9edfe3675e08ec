package app.launch.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The launch guides' images, kept as files in the app's cache folder under a name made from the URL.
 */
public class ImageCache {
    public final File dir;

    public ImageCache(Context context) {
        dir = new File(context.getCacheDir(), "launch_images");
    }

    public File fileOf(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public boolean has(String url) {
        return url != null && fileOf(url).isFile();
    }

    public void put(String url, byte[] data) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            out.write(data);
        }
    }

    /** The cached image, or null when it is not cached. */
    public Bitmap getBitmap(String url) {
        if (!has(url)) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(fileOf(url).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }
}
