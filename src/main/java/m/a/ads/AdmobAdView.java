/*
 * Holds the banner view that AdmobBanner.loadBanner creates and passes pause, resume and destroy
 * on to it. Each method reads the view's a_4 delegate and then its h manager. It calls the
 * matching method only when the view and the manager both exist. A RemoteException is logged
 * through s3 and not rethrown.
 */
package m.a.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import g.e.b.b.a.h_2;
import g.e.b.b.a.j_2;
import g.e.b.b.g.a.cj2;
import g.e.b.b.g.a.ih2;

// -----------------------------------------------------------------------------
/**
 * 谷歌Banner广告
 */
public class AdmobAdView
		extends AdmobBanner
{

	/**
	 * Stays null until loadBanner runs, so the three lifecycle methods do nothing before a banner
	 * is loaded.
	 */
	public h_2 adView = null;

	@Override
	public void destroyBanner(Context context, ViewGroup adRootView)
	{
		if (adView != null)
		{
			// The h_2 view is read through its j_2 supertype to reach the a_4 field.
			j_2 view = adView;
			cj2 delegate = view.a_4;
			try
			{
				ih2 manager = delegate.h;
				// A null manager means the call is skipped without error; the same check appears
				// in pause and resume.
				if (manager != null)
				{
					manager.destroy();
				}
			}
			catch (RemoteException e)
			{
				g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
			}
		}
	}

	@Override
	public void pauseBanner(Context context, ViewGroup adRootView)
	{
		if (adView != null)
		{
			j_2 view = adView;
			cj2 delegate = view.a_4;
			try
			{
				ih2 manager = delegate.h;
				if (manager != null)
				{
					manager.pause();
				}
			}
			catch (RemoteException e)
			{
				g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
			}
		}
	}

	@Override
	public void resumeBanner(Context context, ViewGroup adRootVew)
	{
		if (adView != null)
		{
			j_2 view = adView;
			cj2 delegate = view.a_4;
			try
			{
				ih2 manager = delegate.h;
				if (manager != null)
				{
					manager.resume();
				}
			}
			catch (RemoteException e)
			{
				g.e.b.b.d.l.m.a.s3("#007 Could not call remote method.", e);
			}
		}
	}
}
