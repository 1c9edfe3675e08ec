/*
 * Handles the view-my-palm tap: after logging an analytics event, it shows the fragment's explain
 * dialog when there are no reports, and otherwise opens the upload screen directly.
 */
package app.selvelin.home.listener;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import app.support.DebouncedClickListener;

import org.jetbrains.anko.internals.AnkoInternals;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.activity.UploadSelvelinActivity;

public final class ViewPalmListener extends DebouncedClickListener {
    public final HomeFragment fragment;

    @Override
    public void onDebouncedClick(View view) {
        MobclickAgent.onEvent(this.fragment.getContext(), "shouxiang_kanshouxaing", "查看我的手相");
        // hasReports is refreshed by HomeFragment.updateEmptyState, so this branch follows the
        // latest loaded list. If dialog is null, the tap does nothing beyond logging the event.
        if (!this.fragment.hasReports) {
            Dialog dialog = this.fragment.dialog;
            if (dialog != null) {
                dialog.show();
            }
        } else {
            HomeFragment homeFragment = this.fragment;
            Pair[] pairArr = new Pair[0];
            FragmentActivity activity = homeFragment.requireActivity();
            AnkoInternals.internalStartActivity(activity, UploadSelvelinActivity.class, pairArr);
        }
    }

    public ViewPalmListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
