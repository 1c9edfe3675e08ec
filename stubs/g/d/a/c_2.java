/*
 * Stand-in for Glide (com.bumptech.glide, not served; obfuscated g.d.a.c_2): e(context) is
 * Glide.with, j() asBitmap. The request (f_2) loads its URL with okhttp and decodes it with
 * BitmapFactory; the app's *.example hosts go to the stand-in server when it runs (HostRedirect).
 */
package g.d.a;

import android.content.Context;

public class c_2 {

    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** Glide.with(context). */
    public static c_2 e(Context context) {
        return new c_2(context.getApplicationContext());
    }

    /** asBitmap(): a request whose result is a Bitmap. */
    public f_2 j() {
        return new f_2();
    }
}
