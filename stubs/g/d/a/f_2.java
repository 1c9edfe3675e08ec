/*
 * Stand-in for Glide's RequestBuilder (obfuscated g.d.a.f_2, see c_2): h the model (a URL), j
 * whether a model is set, c(target) into: loads the URL on a worker thread and hands the decoded
 * Bitmap (or the failure) to the target on the main thread.
 */
package g.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.HostRedirect;

public class f_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(HostRedirect.INSTANCE).build();

    public Object h;
    public boolean j;

    public <T extends g.d.a.o.f.f_2> T c(final T target) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Object model = h;
        new Thread(() -> {
            Bitmap bitmap = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(String.valueOf(model)).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result != null) {
                    target.b(result, null);
                } else {
                    target.d(null);
                }
            });
        }, "glide-standin").start();
        return target;
    }
}
