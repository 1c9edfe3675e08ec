/*
 * Same top-bar wrapping as TopBarActivity, but for a plain Activity based on TrackedActivity. Its
 * hooks are named onBeforeTopBarReady, onTopBarReady, onTopBarTextReady and onTopBarRightReady. A
 * TopBarFinishListener on the left button finishes the activity. Titles try the helper first and
 * fall back to the window, and lifecycle events reach the helper after the superclass.
 */
package m.a.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.common.base.helper.TopBarHelper;

import oms.mmc.widget.MMCTopBarView;

// -----------------------------------------------------------------------------
/**
 * Activity whose content is wrapped with a top bar.
 */
public class TopBarBaseActivity
		extends TrackedActivity
{
	public TopBarHelper topBarHelper = new TopBarHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned right after super.onCreate, so subclass code that follows its own
		// super.onCreate call finds it set.
		topBarHelper.activity = this;
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams layoutParams)
	{
		// The helper's rootView, not the given view, becomes the window content and gets the
		// layoutParams.
		topBarHelper.populate(view);
		super.setContentView(topBarHelper.rootView, layoutParams);

		final MMCTopBarView topBar = topBarHelper.topBarView;
		// Hooks run in the order onBeforeTopBarReady, onTopBarReady, onTopBarTextReady,
		// onTopBarRightReady. A listener set on the left button before the last hook is replaced
		// by the finish listener.
		onBeforeTopBarReady();
		onTopBarReady();

		final View.OnClickListener finale = new TopBarFinishListener(this);
		topBar.getTopTextView();
		onTopBarTextReady();
		topBar.getLeftButton().setOnClickListener(finale);
		topBar.getRightButton();
		onTopBarRightReady();
	}

	public void onTopBarReady() {}

	public void onBeforeTopBarReady() {}

	public void onTopBarRightReady() {}

	public void onTopBarTextReady() {}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		topBarHelper.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		topBarHelper.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		topBarHelper.onResume();
	}

	// |Window helper
	@Override
	public void setContentView(final int layoutResID)
	{ setContentView(getLayoutInflater().inflate(layoutResID, null)); }

	// |Window helper
	@Override
	public void setContentView(final View view)
	{ setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); }

	// |Window helper
	@Override
	public void setTitle(final int titleId)
	{
		// When trySetTitle returns false, the title falls back to the normal window title.
		if (!topBarHelper.trySetTitle(titleId))
		{
			super.setTitle(titleId);
		}
	}

	// |Window helper
	@Override
	public void setTitle(final CharSequence title)
	{
		if (!topBarHelper.trySetTitle(title))
		{
			super.setTitle(title);
		}
	}
}
