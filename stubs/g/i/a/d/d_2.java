/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo, not served; obfuscated g.i.a.d.d_2): saves the
 * body as dir/name and reports the progress (f) on the main thread.
 */
package g.i.a.d;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class d_2 extends a<File> {

    private final String dir;
    private final String name;

    public d_2(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File g(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("no body");
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        // A null name is not filled in by this stub, so new File throws, whereas OkGo's
        // FileCallback takes the file name from the response or URL when none is given.
        File file = new File(folder, name);
        long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 300 || done == total) {
                    lastReport = now;
                    report(done, total);
                }
            }
        } finally {
            response.close();
        }
        return file;
    }

    private void report(long done, long total) {
        final Progress progress = new Progress();
        progress.currentSize = done;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) done / total : 0f;
        g.i.a.a.b.a.mainHandler().post(() -> f(progress));
    }
}
