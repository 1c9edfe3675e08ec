/*
 * WebView built, on API 21 and 22 only, from a configuration context made with an empty
 * Configuration; other API levels use the given context unchanged.
 */
package app.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

public class CompatWebView extends WebView {
    public CompatWebView(Context context) {
        super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? context.createConfigurationContext(new Configuration()) : context);
    }
}
