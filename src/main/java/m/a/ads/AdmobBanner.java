/*
 * Builds a banner view for the current Activity and adds it to the given container. The ad unit id
 * comes from the ADMOB_APPKEY meta-data entry in the manifest. If that entry is missing or empty,
 * a fixed placeholder id is used. An ad request is sent only when adViewListener is true.
 */
package m.a.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import g.e.b.b.a.e_2;
import g.e.b.b.a.f_2;
import g.e.b.b.a.h_2;
import g.e.b.b.a.j_2;

// -----------------------------------------------------------------------------
/**
 * 谷歌Banner广告
 */
public abstract class AdmobBanner
		extends BannerAdBase
{
	@Override
	public void loadBanner(Context context, ViewGroup adRootView, boolean adViewListener)
	{
		String admobId = "";
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			admobId = bundle.getString("ADMOB_APPKEY");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// Covers both a failed package lookup and an absent key, since Bundle.getString returns
		// null for a missing key.
		if (TextUtils.isEmpty(admobId))
		{
			admobId = "YOUR_ADMOB_AD_UNIT_ID";
		}

		logDebug("admobId= " + admobId);

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity act = (Activity) context;
		// The ad view is kept on the concrete subclass, which pauses, resumes and destroys it.
		AdmobAdView banner = (AdmobAdView) this;
		banner.adView = new h_2(act);

		banner.adView.setAdSize(f_2.f);
		banner.adView.setAdUnitId(admobId);
		adRootView.addView(banner.adView);

		if (adViewListener)
		{
			j_2 view = banner.adView;
			e_2.a builder = new e_2.a();
			view.a(new e_2(builder));
		}
	}

}
