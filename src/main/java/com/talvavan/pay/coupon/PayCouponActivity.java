/*
 * Shows the coupon list in the pay screen's layout. onCreate sets the bar's title to
 * pay_coupon_title, wires the left button to CloseClickListener and hides the right button. It
 * then puts CouponListFragment into pay_container with the Intent's extras as its arguments.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.R;

import oms.mmc.widget.MMCTopBarView;
import pay.coupon.CloseClickListener;
import pay.coupon.CouponListFragment;

/**
 * Coupon list of the pay screen: hosts CouponListFragment with the Intent's extras (PayParams,
 * KEY_PRICE, KEY_CURRENCY); a picked coupon comes back as RESULT_OK.
 */
public class PayCouponActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        MMCTopBarView topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);
        topBar.getLeftButton().setOnClickListener(new CloseClickListener(this));
        topBar.getTopTextView().setText(R.string.pay_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);

        CouponListFragment fragment = new CouponListFragment();
        Bundle extras = getIntent().getExtras();
        // Falls back to an empty Bundle so the fragment's arguments are never null.
        fragment.setArguments(extras != null ? extras : new Bundle());
        // replace puts the list in pay_container in place of whatever it held.
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_container, fragment).commit();
    }
}
