/*
 * Stand-in for the UnionPay SDK's pay screen (not served). Nothing starts it, since
 * UPPayAssistEx.startPayByJAR fails; if opened it answers "cancel" at once.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
