/*
 * Turns a click on whatever view it is attached to into the given PayCouponActivity's
 * onBackPressed, so closing behaves like the back key.
 */
package pay.coupon;

import android.view.View;

import com.talvavan.pay.coupon.PayCouponActivity;

/**
 * 点击时执行返回操作的监听器
 *
 */
public class CloseClickListener implements View.OnClickListener {
    public final PayCouponActivity activity;

    public CloseClickListener(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
