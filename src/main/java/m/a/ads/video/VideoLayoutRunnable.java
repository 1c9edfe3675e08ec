/*
 * Wraps one FSVideoLayout so that calling run calls its update method. This lets the update be
 * passed wherever a Runnable is accepted.
 */
package m.a.ads.video;

import oms.mmc.adview.ads.baiduvideo.FSVideoLayout;

// -----------------------------------------------------------------------------
/**
 * Runs an update on the given video layout.
 */
public class VideoLayoutRunnable
	implements Runnable
{
	/**
	 * Final, so a runnable always updates the layout it was built with.
	 */
	public final FSVideoLayout mVideoLayout;

	public VideoLayoutRunnable(FSVideoLayout videoLayout)
	{
		this.mVideoLayout = videoLayout;
	}

	@Override public void run()

	{
		mVideoLayout.update();
	}

}
