/*
 * The same page tracking as TrackedActivity, for AppCompatActivity. It sets the PageTracker and
 * notifies UmengHelper on create, then reports page start on resume and page end on pause to
 * MobclickAgent. Each report uses the local class name, so every start and its end share one name.
 */
package m.a.base;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import app.config3.UmengHelper;
import app.common.base.helper.PageTracker;

import androidx.appcompat.app.AppCompatActivity;

// -----------------------------------------------------------------------------
/**
 * Reports page start and end of this activity to the analytics service.
 */
public class TrackedAppCompatActivity
	extends AppCompatActivity
{
	public PageTracker tracker = new PageTracker();

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set after super.onCreate, so the tracker is linked only once the activity is created.
		tracker.activity = this;
		UmengHelper.onActivityCreate(this);
	}

	@Override public void onPause()
	{
		super.onPause();

		// Each report runs after the superclass callback, and uses the same local class name as
		// onResume.
		String localClassName = getLocalClassName();
		MobclickAgent.onPageEnd(localClassName);
	}

	@Override public void onResume()
	{
		super.onResume();

		String localClassName = getLocalClassName();
		MobclickAgent.onPageStart(localClassName);
	}
}
