/*
 * Stand-in for Glide's CustomTarget (not served; obfuscated g.d.a.o.f.f_2): the wanted size, and
 * b onResourceReady / d onLoadFailed.
 */
package g.d.a.o.f;

import android.graphics.drawable.Drawable;

public abstract class f_2<R> {

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void b(R resource, g.d.a.o.g.b transition);

    public void d(Drawable errorDrawable) {
    }
}
