/*
 * Reads the ADSMOGO_APPKEY meta-data value and, when it is non-empty, passes it to the subclass's
 * showBanner with the container and the listener flag. loadBanner is final, so every subclass gets
 * this same lookup. A failed lookup or a missing key means showBanner is never called.
 */
package m.a.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

// -----------------------------------------------------------------------------
/**
 * Base class for banners that need the ADSMOGO_APPKEY meta-data value.
 */
public abstract class MogoBannerBase
	extends BannerAdBase
{

	@Override
	public final void loadBanner(Context context, ViewGroup adRootView, boolean adViewListener)
	{
		String mogoAdId = "";

		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			mogoAdId = bundle.getString("ADSMOGO_APPKEY");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			logDebug("Exception when get ApplicationInfo. mogoAdId is default: " + mogoAdId);
		}

		// Covers both a null result for an absent key and an empty value. In those cases no view
		// is added and the subclass field stays null.
		if (!TextUtils.isEmpty(mogoAdId))
		{
			logDebug("mogoAdId= " + mogoAdId);
			// Casts the context to Activity, so a non-Activity context throws ClassCastException
			// here.
			showBanner((Activity) context, adRootView, mogoAdId, adViewListener);
		}
	}

	public abstract void showBanner(Activity context, ViewGroup adRootView, String mogoAdId,
		boolean adViewListener);

}
