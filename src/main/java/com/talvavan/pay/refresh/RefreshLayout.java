package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;

import d.z.a.e_2;

/**
 * Overrides b() only to call the superclass version, so behaviour is unchanged.
 */
public class RefreshLayout extends e_2 {
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean b() {
        return super.b();
    }
}
