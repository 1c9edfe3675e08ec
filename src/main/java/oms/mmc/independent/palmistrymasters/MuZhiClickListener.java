/*
 * Forwards activity and url unchanged; clicks open that url in-app.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class MuZhiClickListener extends OpenUrlClickListener {

    public MuZhiClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
