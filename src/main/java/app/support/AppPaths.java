package app.support;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on external storage.
 */
public class AppPaths {

    /** Base folder of the maker's apps on external storage; the crash logs live below it. */
    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mmc";
}
