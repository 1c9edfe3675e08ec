/*
 * Dismisses the fragment's guide dialog if one exists, logs an analytics event and starts
 * UploadSelvelinActivity through Anko's internal start helper.
 */
package app.selvelin.home.listener;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.support.DebouncedClickListener;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.UploadSelvelinActivity;

public final class ViewPalmClickListener extends DebouncedClickListener {
    public final HomeFragment host;

    public ViewPalmClickListener(HomeFragment host2) {
        this.host = host2;
    }

    @Override // app.support.DebouncedClickListener
    public void onDebouncedClick(View view) {
        // guideDialog is null when no guide has been created, so dismissing is skipped.
        Dialog dialog = this.host.guideDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        MobclickAgent.onEvent(this.host.getContext(), "shouxiang_kanshouxaing", "查看我的手相");
        Fragment fragment = this.host;
        // An empty pair array means the started intent carries no extras.
        Pair[] pairArr = new Pair[0];
        // Unlike getContext in the other listeners, requireActivity throws IllegalStateException
        // if the fragment is not attached to an activity.
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity, UploadSelvelinActivity.class, pairArr);
    }
}
