/*
 * Creates a banner view from the app id and position id read through c_2.h. It gives the view a
 * refresh value of 30 and a listener with default behaviour, starts the load, and adds the view to
 * the container so it fills the full width and height. Pause and resume do nothing, and destroy
 * releases the view.
 */
package m.a.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import k.a.g1.c_2;

// -----------------------------------------------------------------------------
/**
 * 增加腾讯的广告
 */
public class GdtBanner
	extends BannerAdBase
{
	public BannerView bannerView;

	@Override
	public void loadBanner(Context context, ViewGroup adRootView, boolean adViewListener)
	{
		String appId = c_2.h(context,"AD_GDT_APPID");
		String posId = c_2.h(context,"AD_GDT_BANNER_POS_ID");
		// Missing ids only produce a warning, and loading still goes on with whatever values were
		// read.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId))
		{
			Log.w("gdt ad",
				"没有在app.properties里定义AD_GDT_APPID ，AD_GDT_BANNAR_POS_ID!,请检查配置文件!");
		}

		Activity act;
		// A context that is not an Activity makes the cast throw. The exception is caught and the
		// method returns before any view is created.
		try
		{
			act = (Activity) context;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		bannerView = new BannerView(act, ADSize.BANNER, appId, posId);
		bannerView.setRefresh(30);
		// The anonymous listener overrides nothing, so every ad event gets
		// AbstractBannerADListener's default handling.
		bannerView.setADListener(new AbstractBannerADListener()
		{
		});
		bannerView.loadAD();

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
		adRootView.addView(bannerView, params);

	}

	@Override
	public void pauseBanner(Context context, ViewGroup adRootView)
	{
	}

	@Override
	public void resumeBanner(Context context, ViewGroup adRootVew)
	{
	}

	@Override
	public void destroyBanner(Context context, ViewGroup adRootVew)
	{
		// Needs a loadBanner call that got past the cast first, because bannerView stays null
		// otherwise.
		bannerView.destroy();
	}
}
