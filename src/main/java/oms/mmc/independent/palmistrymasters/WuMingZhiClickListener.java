/*
 * Behaves as OpenUrlClickListener: a click opens the url it was given.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class WuMingZhiClickListener extends OpenUrlClickListener {

    public WuMingZhiClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
