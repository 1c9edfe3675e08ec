/*
 * Stand-in for Glide's CustomTarget (obfuscated g.d.a.o.f.f_2, see g.d.a.c_2): the requested size,
 * b(resource, transition) when the image is ready, d(errorDrawable) when it failed.
 */
package g.d.a.o.f;

import android.graphics.drawable.Drawable;

public abstract class f_2 {

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void b(Object resource, g.d.a.o.g.b transition);

    public void d(Drawable errorDrawable) {
    }
}
