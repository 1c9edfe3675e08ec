/*
 * Dialog lifecycle callback: onShow checks that the context is non-null and passes it, with null
 * as the second argument, to Iterators.r0, and onDismiss only checks the context.
 */
package oms.mmc.fortunetelling.measuringtools.palmistrymasters.app;

import android.content.Context;

import app.support.Iterators;

import app.pay.fragment.DialogLifecycleCallback;

import kotlin.jvm.internal.Intrinsics;

public final class InitCallback implements DialogLifecycleCallback {

    @Override
    public void onShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Iterators.r0(context, null);
    }

    @Override
    public void onDismiss(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
