/*
 * Passes its arguments to OpenUrlClickListener, which opens the url on click.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class ShengMingClickListener extends OpenUrlClickListener {

    public ShengMingClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
