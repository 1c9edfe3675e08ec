package m.a.base;

import android.view.View;

/**
 * Click listener that finishes its host; the top bar's left button uses it.
 */
public class ActivityFinishListener
	implements View.OnClickListener
{
	public final TopBarActivity	host;

	/**
	 * Attaches a listener that finishes the given activity.
	 */
	public ActivityFinishListener(final TopBarActivity host)

	{ this.host = host; }

	@Override
	public void onClick(final View view)

		{ this.host.finish(); }
}
