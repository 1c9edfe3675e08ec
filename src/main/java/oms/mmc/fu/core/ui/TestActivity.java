/*
 * Prepares a TransparentView, passes it and 0.0F to a library call, and calls play(2f) on it after
 * 2000 ms. tv is final so the delayed Runnable can use it.
 */
package oms.mmc.fu.core.ui;

import android.os.Bundle;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.view.TransparentView;
import oms.mmc.util.UIHelper;

public class TestActivity extends FyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_test);
        final TransparentView tv = (TransparentView) UIHelper.findView(this, R.id.fy_test_id);
        tv.prepare();
        com.nineoldandroids.b.a.a(tv, 0.0F);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                tv.play(2f);
            }
        }, 2 * 1000);
    }

}
