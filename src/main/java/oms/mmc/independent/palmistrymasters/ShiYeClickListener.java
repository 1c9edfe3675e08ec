/*
 * Same click handling as OpenUrlClickListener: the url opens in-app.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class ShiYeClickListener extends OpenUrlClickListener {

    public ShiYeClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
