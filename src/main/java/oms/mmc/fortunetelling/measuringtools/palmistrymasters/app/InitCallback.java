package oms.mmc.fortunetelling.measuringtools.palmistrymasters.app;

import android.content.Context;

import com.google.common.collect.Iterators;

import app.pay.fragment.DialogLifecycleCallback;

import j.r.b.o;

public final class InitCallback implements DialogLifecycleCallback {

    @Override
    public void onShow(Context context) {
        o.e(context, "context");
        // Only onShow forwards the context; onDismiss does nothing after the argument check.
        Iterators.r0(context, null);
    }

    @Override
    public void onDismiss(Context context) {
        o.e(context, "context");
    }
}
