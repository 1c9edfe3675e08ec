/*
 * Shows a custom-type AdsMogoLayout at the width and height in the fields, with a visible close
 * button, and registers this object as the layout's listener. Cleanup works as in MogoBanner: a
 * static clear plus the layout's thread. It runs only when isAppInForeground returns false, and
 * pause and resume do nothing.
 */
package m.a.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoType;

// -----------------------------------------------------------------------------
/**
 * 盟果自定义banner广告
 */
public class MogoCustomBanner
		extends MogoBannerBase
		implements AdsMogoListener
{
	public AdsMogoLayout mogoLayout;

	/**
	 * These are passed to the layout constructor, so changes take effect only if made before
	 * showBanner runs. The defaults are 320 by 480.
	 */
	public int width = 320;
	public int height = 480;

	@Override
	public void showBanner(Activity activity, ViewGroup adRootView, String mogoAdId,
			boolean adViewListener)
	{

		mogoLayout = new AdsMogoLayout(activity, mogoAdId, width, height, AdsMogoType.Custom, true);

		mogoLayout.setAdsMogoListener(this);
		mogoLayout.setCloseButtonVisibility(View.VISIBLE);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		adRootView.addView(mogoLayout, params);

	}

	@Override
	public void destroyBanner(Context context, ViewGroup adRootView)
	{
		if (!isAppInForeground(context))
		{
			AdsMogoLayout.clear();
			// Null when the key lookup gave nothing and showBanner never ran.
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
