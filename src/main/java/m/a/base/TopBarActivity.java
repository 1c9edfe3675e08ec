/*
 * Wraps any content view in a TopBarHelper layout, so the screen gets a top bar. It then calls
 * overridable hooks in a fixed order and sets the bar's left button to finish the activity. A
 * title goes to the top bar when the helper accepts it, and to the window otherwise. Pause, resume
 * and destroy reach the helper after the analytics superclass has handled them.
 */
package m.a.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.common.base.helper.TopBarHelper;

import oms.mmc.R;
import oms.mmc.widget.MMCTopBarView;

// -----------------------------------------------------------------------------
/**
 * Activity whose content is wrapped with a top bar.
 */
public class TopBarActivity
	extends TrackedAppCompatActivity
{
	/**
	 * Created with the activity, but its activity field is only set in onCreate.
	 */
	public TopBarHelper topBarHelper = new TopBarHelper();

	/**
	 * Passes the visibility flag to the top bar and its shadow view.
	 */
	public void setShadowVisible(final boolean shadowVisibility) {
		// Both setters change the top bar view and the shadow view; this one records the flag in
		// shadowVisible.
		TopBarHelper topBarHelper = this.topBarHelper;
		topBarHelper.shadowVisible = shadowVisibility;
		topBarHelper.setVisible(topBarHelper.topBarView, shadowVisibility);
		topBarHelper.setVisible(topBarHelper.findView(R.id.oms_mmc_top_shadowview), shadowVisibility);
	}

	/**
	 * Shows or hides the top bar and its shadow; a page without content view has no bar to hide.
	 */
	public void setTitleBarVisible(final boolean visible) {
		// Works on the same two views as setShadowVisible, but records the flag in showTopBar.
		topBarHelper.showTopBar = visible;
		topBarHelper.setVisible(topBarHelper.topBarView, visible);
		topBarHelper.setVisible(topBarHelper.findView(R.id.oms_mmc_top_shadowview), visible);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned right after super.onCreate, so subclass code that follows its own
		// super.onCreate call finds it set.
		topBarHelper.activity = this;
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams layoutParams)
	{
		// populate builds the helper's rootView around the given view. That wrapper, not the view,
		// becomes the window content, and it gets the layoutParams.
		topBarHelper.populate(view);
		super.setContentView(topBarHelper.rootView, layoutParams);

		final MMCTopBarView topBar = topBarHelper.topBarView;
		// Hooks run in the order initContent, initTopBar, initTitle, initExtras. All of them run
		// after the wrapped content is installed, so overrides can look up its views.
		initContent();
		initTopBar();

		final View.OnClickListener finale = new ActivityFinishListener(this);
		topBar.getTopTextView();
		initTitle();
		// The left button is set here, after initTitle. A listener set in initTitle or earlier is
		// replaced, while one set in initExtras replaces this one.
		topBar.getLeftButton().setOnClickListener(finale);
		topBar.getRightButton();
		initExtras();
	}

	public void initTopBar() {}

	public void initContent() {}

	public void initExtras() {}

	public void initTitle() {}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The superclass runs first, then the helper, in onDestroy, onPause and onResume alike.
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
		if(!topBarHelper.trySetTitle(titleId)) {
			super.setTitle(titleId);
		}
	}

	// |Window helper
	@Override
	public void setTitle(final CharSequence title)
	{
		if(!topBarHelper.trySetTitle(title)) {
			super.setTitle(title);
		}
	}
}
