package l.image;

import android.graphics.Bitmap;

// -----------------------------------------------------------------------------
/**
 * Callback for bitmap load events.
 */
public interface ImageCallback
{
	/**
	 * No failure callback is declared, so implementations only hear of start and success.
	 */
	void onStart();

	void onBitmapLoaded(Bitmap bitmap);
}
