/*
 * Forwards to OpenUrlClickListener; each click opens the stored url in-app.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class WeiZhiClickListener extends OpenUrlClickListener {

    public WeiZhiClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
