/*
 * Empty abstract subtype of AdInfo that adds no members of its own.
 */
package ad.facebook;

import ads.view.AdInfo;

public abstract class InterstitialBase extends AdInfo {
}
