/*
 * Stand-in for Glide's RequestBuilder (not served; obfuscated g.d.a.f_2), as a bitmap request: h is
 * the model (a URL), j whether it was set; c(target) is into(target). The image is fetched through
 * the okgo stand-in (okhttp) and decoded with BitmapFactory; the target hears of it on the main
 * thread.
 */
package g.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.okgo.request.GetRequest;

public class f_2 {

    public Object h;
    public boolean j;

    public <T extends g.d.a.o.f.f_2> T c(final T target) {
        if (!j || h == null) {
            target.d(null);
            return target;
        }
        new GetRequest<Bitmap>(String.valueOf(h)).execute(new g.i.a.d.a<Bitmap>() {
            @Override
            public Bitmap g(okhttp3.Response response) throws Throwable {
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            public void d(g.i.a.i.a<Bitmap> response) {
                if (response.a != null) {
                    target.b(response.a, null);
                } else {
                    target.d(null);
                }
            }

            @Override
            public void c(g.i.a.i.a<Bitmap> response) {
                target.d(null);
            }
        });
        return target;
    }
}
