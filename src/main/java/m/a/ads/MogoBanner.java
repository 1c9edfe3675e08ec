/*
 * Adds an AdsMogoLayout, built for the key that MogoBannerBase supplies, to the container so it
 * fills the full width and height. On destroy it clears shared layout state and this layout's
 * thread. This happens only when isAppInForeground finds none of the app's recent tasks on top.
 * Pause and resume do nothing.
 */
package m.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;

// -----------------------------------------------------------------------------
/**
 * 盟果广告
 */
public class MogoBanner
		extends MogoBannerBase
{
	public AdsMogoLayout mogoLayout;

	@Override
	public void showBanner(Activity activity, ViewGroup adRootView, String mogoAdId,
			boolean adViewListener)
	{
		mogoLayout = new AdsMogoLayout(activity, mogoAdId);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		adRootView.addView(mogoLayout, params);
	}

	@Override
	public void destroyBanner(Context context, ViewGroup adRootView)
	{
		if (!isAppInForeground(context))
		{
			// clear is static, so it works on state shared by all layouts and not only on this
			// instance.
			AdsMogoLayout.clear();
			// mogoLayout is null if no key was found and showBanner never ran.
			if (mogoLayout != null)
			{
				mogoLayout.clearThread();
			}
		}
	}

	@Override
	public void pauseBanner(Context context, ViewGroup adRootView)
	{
	}

	@Override
	public void resumeBanner(Context context, ViewGroup adRootVew)
	{
	}
}
