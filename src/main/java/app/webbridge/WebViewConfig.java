/*
 * Holds a WebView together with its Context and WebSettings, both read from the view in the
 * constructor; requester starts out null.
 */
package app.webbridge;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewConfig {
    public static final String TAG = "o";
    public Context context;
    public FileChooserClient requester;
    public WebSettings settings;
    public WebView webView;

    public WebViewConfig(WebView webView) {
        this.webView = webView;
        this.context = this.webView.getContext();
        this.settings = this.webView.getSettings();
    }
}
