/*
 * Base dialog with no title bar and a transparent background drawable, keeping its window
 * attributes in layoutParams for subclasses.
 */
package app.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talvavan.pay.R;

public class TransparentDialog  extends Dialog {
    public WindowManager.LayoutParams layoutParams;

    public TransparentDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is added, so it comes first here and
        // subclasses call setContentView after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.pay_transparent_bg);
        Window window = getWindow();
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);
        if (null != layoutParams) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }
}
