/*
 * Abstract AdInfo subtype with loading and shown flags, both starting false, and a release that
 * does nothing.
 */
package ad.google;

import ads.view.AdInfo;

public abstract class BaseAd extends AdInfo {
    public boolean loading = false;
    public boolean shown = false;

    @Override
    public void release() {
    }
}
