/*
 * Builds the pay screen around a top bar and one fragment. onCreate wires the bar and puts
 * PayInfoFragment into pay_container, with the Intent's extras as its arguments. onBackPressed
 * sends back through a confirm dialog until exitConfirmed is true. onActivityResult passes every
 * result on to that same fragment. payFragment links creation and results, so results rely on
 * onCreate having run first.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.pay.fragment.BackPressClickListener;
import app.pay.fragment.CancelExitClickListener;
import app.pay.fragment.ConfirmExitClickListener;
import app.pay.fragment.PayConfirmDialog;
import app.pay.fragment.PayInfoFragment;
import oms.mmc.widget.MMCTopBarView;

/**
 * The order pay screen: hosts PayInfoFragment with the Intent's extras (PayParams under
 * "com_velviria_pay_intent_params"). Back asks first (pay_user_cancel_tip) unless exitConfirmed.
 */
public class PayActivity extends FragmentActivity {
    public MMCTopBarView topBar;
    public PayInfoFragment payFragment;
    /**
     * Starts false, so the first back press shows the dialog; only while it is true does back go
     * to the default handling.
     */
    public boolean exitConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);
        // The bar's left button goes through BackPressClickListener rather than finishing
        // directly.
        topBar.getLeftButton().setOnClickListener(new BackPressClickListener(this));
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);

        payFragment = new PayInfoFragment();
        Bundle extras = getIntent().getExtras();
        // An empty Bundle takes the place of missing extras, so the fragment's arguments are never
        // null.
        payFragment.setArguments(extras != null ? extras : new Bundle());
        // replace puts this fragment in pay_container in place of whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_container, payFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
        } else {
            // A new dialog is built on every back press while exit is unconfirmed; its two buttons
            // get listeners that receive both the activity and the dialog.
            PayConfirmDialog dialog = new PayConfirmDialog(this);
            dialog.contentText.setText(R.string.pay_user_cancel_tip);
            dialog.sureButton.setOnClickListener(new ConfirmExitClickListener(this, dialog));
            dialog.cancelButton.setOnClickListener(new CancelExitClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result on to the fragment, whatever its requestCode or resultCode.
        payFragment.onActivityResult(requestCode, resultCode, data);
    }
}
