/*
 * Adds no behaviour; a click opens the given url via OpenUrlClickListener.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class RenJiClickListener extends OpenUrlClickListener {

    public RenJiClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
