/*
 * Holds the activity and url given at construction and passes both to WebBrowserActivity.openUrl
 * on every click. Subclasses such as ShiYeClickListener forward their arguments unchanged.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;
import android.view.View;

import oms.mmc.app.WebBrowserActivity;

/**
 * Opens a palm screen's web link in the in-app browser.
 */
public class OpenUrlClickListener implements View.OnClickListener {

    public final Activity activity;
    public final String url;

    public OpenUrlClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        WebBrowserActivity.openUrl(activity, url);
    }
}
