/*
 * Payment screen that hides its title and back views, puts one PayFragment in its frame container
 * and passes back presses, activity results, restarts and restored parameters on to that fragment.
 * On first creation it builds the fragment and stores the launching Intent in its arguments. On
 * re-creation it looks up the existing fragment instead of adding another. Each hand-off is
 * guarded by hasPayFragment, so nothing is passed on while no fragment is held.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.core.base.page.BaseWebActivity;
import app.core.base.host.FragmentHost;
import app.pay2.PayFragment;

import oms.mmc.R;

/**
 * Hosts a single PayFragment and hands it the launching Intent whole, under the key
 * "com_velviria_pay_intent_params".
 */
public class MMCPayActivity extends BaseWebActivity {

    public PayFragment payFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velviria_frame_layout);
        toolbarHelper.titleVisible = false;
        toolbarHelper.setViewVisible(toolbarHelper.titleView, false);
        toolbarHelper.backVisible = false;
        toolbarHelper.setViewVisible(toolbarHelper.backView, false);
        // The early return keeps a second PayFragment from being stacked on top of the one the
        // fragment manager restores into the same container.
        if (savedInstanceState != null) {
            // Re-created: the fragment manager has brought the fragment back.
            payFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.com_velviria_frame_container);
            return;
        }
        Intent intent = getIntent();
        PayFragment fragment = new PayFragment();
        Bundle bundle = new Bundle();
        // With a null Intent the fragment gets no arguments at all, not even the empty bundle.
        if (intent != null) {
            bundle.putParcelable("com_velviria_pay_intent_params", intent);
            fragment.setArguments(bundle);
        }
        payFragment = fragment;
        addFragment(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    public void setTitleText(TextView textView) {
        textView.setText(R.string.com_velviria_pay_act_name);
    }

    @Override
    public void hideButton(Button button) {
        button.setVisibility(View.GONE);
    }

    @Override
    public void bindBackButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // sendResult runs before the activity's default back handling, so the fragment reports
        // first.
        if (hasPayFragment()) {
            payFragment.sendResult();
        }
        super.onBackPressed();
    }

    public boolean hasPayFragment() {
        // True only for a non-null fragment that also implements FragmentHost; every forward in
        // this class depends on it.
        return payFragment != null && payFragment instanceof FragmentHost;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasPayFragment()) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (hasPayFragment()) {
            // Sets the fragment's resumeCheckPending flag each time the activity restarts after
            // being stopped.
            payFragment.resumeCheckPending = true;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key the launch arguments use, but from the saved state and as a
        // PayIntentParams. A missing entry leaves the fragment's params untouched, and the
        // fragment is updated before the base class restores its own state.
        PayIntentParams params = (PayIntentParams) savedInstanceState.getParcelable("com_velviria_pay_intent_params");
        if (hasPayFragment() && params != null) {
            payFragment.payIntentParams = params;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
