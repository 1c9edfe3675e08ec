/*
 * Dialog button handler for a page whose load hit an SSL error: a tap tells the WebView's
 * SslErrorHandler to load the page anyway and then closes the dialog.
 */
package web.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * The user goes on to the page despite its SSL error.
 */
public class SslContinueListener implements DialogInterface.OnClickListener {
    public final WebBrowserFragment fragment;
    public final SslErrorHandler handler;

    public SslContinueListener(WebBrowserFragment fragment, SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler is answered before the dialog closes, so the load goes on.
        handler.proceed();
        dialog.dismiss();
    }
}
