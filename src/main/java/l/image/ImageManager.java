/*
 * Sends image loading through one shared manager that creates a GlideImageLoader on first use and
 * keeps it. Each load method first checks that the Activity can still be used, and returns quietly
 * if not. Otherwise it passes the view, URL and placeholder resource to the loader, asking for a
 * plain or a rounded image.
 */
package l.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import mmc.image.GlideImageLoader;
import mmc.image.ImageLoader;

// -----------------------------------------------------------------------------
/**
 * 图片加载管理器
 */
public class ImageManager
{
	public ImageLoader imageLoader;

	public ImageLoader getImageLoader()
	{
		// The assignment inside the ternary stores the new loader in the field and returns it in
		// one step. A loader put in the public field beforehand is used as it is.
		return imageLoader == null ? imageLoader = new GlideImageLoader() : imageLoader;
	}

	/**
	 * 单例类
	 */
	public static class Singleton
	{
		/**
		 * 单例
		 */
		public static final ImageManager instance = new ImageManager();
	}

	/**
	 * Private, so the only instance is Singleton.instance, created when that nested class is first
	 * initialized.
	 */
	private ImageManager()
	{
	}

	/**
	 * 判断context是否有效。如果activity已经isFinishing或者已经destroy，则返回true
	 */
	public boolean isContextInvalid(Context context) {
		// A null context counts as invalid, so the load methods return without touching the
		// loader.
		if (context == null) {
			return true;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return true;
			}
			if (activity.isDestroyed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载网络图片
	 *
	 * @param defId 默认佔位
	 */
	public void loadImage(Activity context, String url, ImageView imageView, int defId)
	{
		if (isContextInvalid(context)) {
			// Activity已被销毁，不加载图片
			return;
		}
		ImageLoader imageLoader = getImageLoader();
		imageLoader.loadUrlImage(context, imageView, url, defId);
	}

	/**
	 * 加载圆角网络图片
	 *
	 * @param defId 默认佔位
	 */
	public void loadRoundImage(Activity context, String url, ImageView imageView, int defId) {
		if (isContextInvalid(context)) {
			// Activity已被销毁，不加载图片
			return;
		}
		ImageLoader imageLoader = getImageLoader();
		imageLoader.loadUrlImageToRound(context, imageView, url, defId);
	}

}
