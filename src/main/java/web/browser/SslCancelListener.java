/*
 * Dialog button handler for a page whose load hit an SSL error: a tap cancels the waiting load
 * through the WebView's SslErrorHandler and then closes the dialog.
 */
package web.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * The user stops loading the page that has an SSL error.
 */
public class SslCancelListener implements DialogInterface.OnClickListener {
    public final WebBrowserFragment fragment;
    public final SslErrorHandler handler;

    public SslCancelListener(WebBrowserFragment fragment, SslErrorHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The handler is answered before the dialog closes, so the load does not stay pending.
        handler.cancel();
        dialog.dismiss();
    }
}
