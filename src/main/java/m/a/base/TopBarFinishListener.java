package m.a.base;

import android.view.View;

/**
 * Click listener that finishes its host; the top bar's left button uses it.
 */
public class TopBarFinishListener
	implements View.OnClickListener
{
	public final TopBarBaseActivity host;

	/**
	 * Attaches a listener that finishes the given activity.
	 */
	public TopBarFinishListener(final TopBarBaseActivity host)

	{ this.host = host; }

	@Override
	public void onClick(final View view)

		{ host.finish(); }
}
