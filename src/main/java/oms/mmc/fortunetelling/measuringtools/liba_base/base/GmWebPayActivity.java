/*
 * Hosts a PayFragment inside its own top-bar layout for payments started from web pages. onCreate
 * builds the layout, wires the top bar's back button and passes the whole launching Intent to the
 * fragment as its arguments. After that, activity results and restarts are forwarded to the
 * fragment. Until payFinished is true, the back key asks the user to confirm cancelling instead of
 * leaving.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.support.Iterators;
import com.talvavan.pay.R;

import lib.core.base.page.BaseWebActivity;
import app.pay2.PayFragment;
import app.pay.PayBackListener;
import app.pay.PayCancelListener;
import app.pay.PayConfirmListener;
import app.log.tracker.EventTracker;
import app.pay.fragment.PayConfirmDialog;

import java.util.Objects;

import oms.mmc.widget.MMCTopBarView;

/**
 * Web页面的支付合并单独Activity
 */
public class GmWebPayActivity extends BaseWebActivity {


    public static final int NO_RESULT = 0;

    public MMCTopBarView topBar;

    public PayFragment payFragment;

    /**
     * While this is false, back shows the cancel confirmation; once it is true, back closes the
     * activity normally.
     */
    public boolean payFinished = false;

    @Override
    public void onBackPressed() {
        if (payFinished) {
            super.onBackPressed();
        } else {
            // The dialog's confirm and cancel buttons get PayConfirmListener and
            // PayCancelListener, and each listener is given this activity and the dialog.
            PayConfirmDialog dialog = new PayConfirmDialog(this);
            dialog.contentText.setText(R.string.pay_user_cancel_tip);
            dialog.sureButton.setOnClickListener(new PayConfirmListener(this, dialog));
            dialog.cancelButton.setOnClickListener(new PayCancelListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        // pay_main_activity has its own top bar, so the base's bar stays hidden
        toolbarHelper.setViewVisible(toolbarHelper.topBarView, false);
        topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);


        if (Iterators.v0() == false) {
            // Failures while obtaining the tracker are ignored
            try {
                Objects.requireNonNull(EventTracker.getInstance());
            } catch (Exception e) {
            }
        }

        // The top bar's own back button uses PayBackListener and does not go through
        // onBackPressed.
        topBar.getLeftButton().setOnClickListener(new PayBackListener(this));
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();

        Intent intent = getIntent();
        payFragment = new PayFragment();
        Bundle args = new Bundle();
        // The whole launching Intent, not just its extras, becomes the fragment's argument; the
        // arguments stay unset only if getIntent returns null.
        if (intent != null) {
            args.putParcelable("com_velviria_pay_intent_params", intent);
            payFragment.setArguments(args);
        }
        addFragment(R.id.pay_container, payFragment);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Sets the fragment's resumeCheckPending flag each time the activity comes back from being
        // stopped; payFragment already exists because onCreate always runs first.
        payFragment.resumeCheckPending = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and then to the fragment.
        payFragment.onActivityResult(requestCode, resultCode, data);
    }

    // Instance state is deliberately not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
