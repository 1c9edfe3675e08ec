/*
 * Gives each activity a PageTracker pointing at it and notifies UmengHelper on create. It reports
 * page start on resume and page end on pause to MobclickAgent, using the activity's local class
 * name. Every start is therefore paired with an end under the same name.
 */
package m.a.base;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import app.config3.UmengHelper;
import app.common.base.helper.PageTracker;

// -----------------------------------------------------------------------------
/**
 * Reports page start and end of this activity to the analytics service.
 */
public class TrackedActivity
	extends Activity
{
	public PageTracker tracker = new PageTracker();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set after super.onCreate, so the tracker is linked only once the activity is created.
		tracker.activity = this;
		UmengHelper.onActivityCreate(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// getLocalClassName gives the class name relative to the package, so one activity class
		// always reports under the same page name.
		String localClassName = getLocalClassName();
		MobclickAgent.onPageEnd(localClassName);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		String localClassName = getLocalClassName();
		MobclickAgent.onPageStart(localClassName);
	}
}
