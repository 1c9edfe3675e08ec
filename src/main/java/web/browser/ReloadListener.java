package web.browser;

import android.view.View;

/**
 * Tapping the reload layout loads the page again.
 */
public class ReloadListener implements View.OnClickListener {
    public final WebBrowserFragment fragment;

    public ReloadListener(WebBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null) fragment.webView.reload();
    }
}
