/*
 * Handles the "next" tap on the agreement step of the home screen. It records an analytics event,
 * closes the fragment's explain dialog if one exists, and opens the upload screen in the
 * fragment's host activity.
 */
package app.selvelin.home.listener;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import app.support.DebouncedClickListener;

import org.jetbrains.anko.internals.AnkoInternals;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.UploadSelvelinActivity;

public final class AgreementNextListener extends DebouncedClickListener {
    public final HomeFragment fragment;

    @Override
    public void onDebouncedClick(View view) {
        MobclickAgent.onEvent(this.fragment.getContext(), "shouxiang_next", "协议下一步");
        // The dialog field may be null when no explain dialog was created, so the dismiss is
        // skipped in that case.
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Fragment fragment2 = this.fragment;
        Pair[] pairArr = new Pair[0];
        // requireActivity throws IllegalStateException if the fragment is no longer attached, and
        // the empty Pair array means the intent carries no extras.
        FragmentActivity activity = fragment2.requireActivity();
        AnkoInternals.internalStartActivity(activity, UploadSelvelinActivity.class, pairArr);
    }

    public AgreementNextListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
