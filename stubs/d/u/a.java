/*
 * Stand-in for MultiDex (androidx.multidex, not served; obfuscated d.u.a): a_4 the installed APKs,
 * b whether the VM loads several dex files itself (true: every VM this app runs on does, so no
 * patching is needed), c(...) the install, which records the APK.
 */
package d.u;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class a {

    public static final Set<File> a_4 = new HashSet<>();
    public static final boolean b = true;

    public static void c(Context context, File sourceApk, File dataDir, String secondaryFolderName,
                         String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        synchronized (a_4) {
            a_4.add(sourceApk);
        }
    }
}
