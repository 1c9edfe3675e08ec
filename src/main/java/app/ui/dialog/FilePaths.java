/*
 * Caches the path of the app's internal files directory when the class loads, and declares a
 * four-hook Listener callback interface.
 */
package app.ui.dialog;

import java.io.File;

import app.main.App;

public final class FilePaths {
    public static final String filesDirPath;
    public static final FilePaths INSTANCE = new FilePaths();

    static {
        // App.getInstance() must already be set when this class is first touched.
        File filesDir = App.getInstance().getFilesDir();
        String absolutePath = filesDir.getAbsolutePath();
        filesDirPath = absolutePath;
    }

    public interface Listener {
        void onStart();

        void onSuccess(String result);

        void onFinish();

        void onError(String message);
    }
}
