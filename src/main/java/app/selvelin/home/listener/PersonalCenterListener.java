/*
 * Handles the personal center tap: it logs an analytics event with the fragment's context and
 * starts the manager activity from the fragment's host activity, with no extras.
 */
package app.selvelin.home.listener;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import app.support.DebouncedClickListener;

import org.jetbrains.anko.internals.AnkoInternals;

import oms.mmc.fortunetelling.measuringtools.liba_core.ui.activity.MyManagerActivity;

public final class PersonalCenterListener extends DebouncedClickListener {
    public final HomeFragment fragment;

    @Override
    public void onDebouncedClick(View view) {
        MobclickAgent.onEvent(this.fragment.getContext(), "gerenzhongxin", "个人中心");
        Fragment fragment2 = this.fragment;
        Pair[] pairArr = new Pair[0];
        // requireActivity throws IllegalStateException when the fragment is detached, so a tap
        // after detachment fails here.
        FragmentActivity activity = fragment2.requireActivity();
        AnkoInternals.internalStartActivity(activity, MyManagerActivity.class, pairArr);
    }

    public PersonalCenterListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
