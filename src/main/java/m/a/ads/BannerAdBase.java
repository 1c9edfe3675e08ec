package m.a.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

// -----------------------------------------------------------------------------
/**
 * Base class for banner ads.
 */
public abstract class BannerAdBase
{
	/**
	 * Subclasses attach their ad view to adRootView. Each subclass decides what adViewListener
	 * does.
	 */
	public abstract void loadBanner(Context context, ViewGroup adRootView, boolean adViewListener);

	public abstract void pauseBanner(Context context, ViewGroup adRootView);

	public abstract void resumeBanner(Context context, ViewGroup adRootVew);

	public abstract void destroyBanner(Context context, ViewGroup adRootVew);

	// -- Utils

	/**
	 * Checks whether the top activity of one of the five most recent tasks
	 * belongs to this app.
	 *
	 * @return true if such a task was found.
	 */
	public static boolean isAppInForeground(Context context)
	{
		String packageName = context.getPackageName();
		try
		{
			ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the five most recent tasks are checked. Newer platforms return only the
			// caller's own tasks here.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
			List<ActivityManager.RunningTaskInfo> topTasks = tasks;

			for (int i = 0; i < topTasks.size(); i++)
			{
				ActivityManager.RunningTaskInfo taskInfo = topTasks.get(i);
				// If topActivity is null, this throws. The catch below then turns that into false.
				if (taskInfo.topActivity.getPackageName().equals(packageName))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing service, makes the method return false.
			e.printStackTrace();
		}
		return false;
	}

	public void logDebug(String msg)
	{
		Log.d("adbanner", "[adbanner] " + msg);
	}

}
