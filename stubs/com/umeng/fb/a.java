/*
 * Stand-in for Umeng's feedback agent (not served; obfuscated com.umeng.fb.a): b() syncs the
 * feedback replies; there is no feedback service, so none arrive.
 */
package com.umeng.fb;

import android.content.Context;

public class a {

    public a(Context context) {
    }

    public void b() {
    }
}
