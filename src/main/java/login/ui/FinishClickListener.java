/*
 * Click listener that finishes the stored Activity; with a null or non-Activity context a click
 * does nothing.
 */
package login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velviria.talvavan.login.base.LoginTitleBar;

public class FinishClickListener implements View.OnClickListener {
    public final Context context;

    public FinishClickListener(LoginTitleBar mTitle, Context mContext) {
        context = mContext;
    }

    @Override
    public void onClick(View view) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
