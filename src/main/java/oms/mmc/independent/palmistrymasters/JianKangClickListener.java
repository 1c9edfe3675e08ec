/*
 * Opens its url in the in-app browser exactly as OpenUrlClickListener does.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class JianKangClickListener extends OpenUrlClickListener {

    public JianKangClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
