/*
 * Stand-in for Glide (com.bumptech.glide, not served; obfuscated g.d.a.c_2): e(context) is
 * Glide.with, and the object it gives stands for the RequestManager too: j() is asBitmap.
 */
package g.d.a;

import android.content.Context;

public class c_2 {

    public final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 e(Context context) {
        return new c_2(context);
    }

    public f_2 j() {
        return new f_2();
    }
}
