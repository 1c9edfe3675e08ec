/*
 * Starts one activity that shows whatever fragment class its Intent names. The createIntent and
 * start overloads all end in the Context createIntent, which stores the class name and optional
 * arguments. onCreate builds that fragment through the FragmentFactory into android.R.id.content,
 * or, after recreation, picks up the one the manager restored. The shared fragment field then
 * receives activity results, permission results and back presses.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import login.ui.LoginContentFragment;

/**
 * Hosts one login screen: the fragment class named in its Intent, with the Intent's arguments.
 */
public class LoginDisplayActivity extends FragmentActivity {
    /**
     * The class goes by name, so it must load through this activity's class loader and have a
     * public no-argument constructor for the FragmentFactory.
     */
    public static final String EXTRA_FRAGMENT = "display_fragment_class";
    public static final String EXTRA_ARGS = "display_fragment_args";

    /**
     * Set on both onCreate paths; it can be null after a restore in which findFragmentById finds
     * nothing, and the forwarding below checks for that.
     */
    public Fragment fragment;

    public static Intent createIntent(Context context, Class<?> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, LoginDisplayActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        // Starting an activity from a non-Activity context such as the application needs a new
        // task, or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Activity activity, Class<?> fragmentClass, Bundle args) {
        // The cast picks the Context overload; without it this call would resolve to itself and
        // recurse forever.
        return createIntent((Context) activity, fragmentClass, args);
    }

    public static void start(Context context, Class<?> fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(Context context, Class<?> fragmentClass, Bundle args) {
        context.startActivity(createIntent(context, fragmentClass, args));
    }

    public static void startWithArgs(Context context, Class<?> fragmentClass, Bundle args) {
        start(context, fragmentClass, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager has already brought the fragment back, so adding a fresh one here
        // would put a second copy on screen.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // With no class name there is nothing to show, so the activity closes at once.
        if (name == null) {
            finish();
            return;
        }
        fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        // An empty Bundle keeps getArguments non-null for the fragment even when the caller passed
        // none.
        fragment.setArguments(args == null ? new Bundle() : args);
        // commitNow attaches the fragment before onCreate returns, so it is in place for the
        // callbacks that follow.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests that the fragment made itself come back through the result registry (codes
        // above 16 bits); those the screens start from the activity are handed on here.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same 16-bit filter as the activity results, so fragment-made requests are not
        // delivered twice.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first; when it reports the press as handled, the activity
        // stays open.
        if (fragment instanceof LoginContentFragment && ((LoginContentFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
