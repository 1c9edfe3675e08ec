/*
 * Inherits everything from OpenUrlClickListener; the given url opens on click.
 */
package oms.mmc.independent.palmistrymasters;

import android.app.Activity;

public class ShiZhiClickListener extends OpenUrlClickListener {

    public ShiZhiClickListener(Activity activity, String url) {
        super(activity, url);
    }
}
