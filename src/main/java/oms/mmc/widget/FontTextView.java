/*
 * TextView that can apply a typeface loaded from an asset path given in the layout's
 * OMSMMCFontText attribute. The last loaded typeface and its path are kept in static fields shared
 * by every instance, so views asking for the same path reuse one Typeface.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import oms.mmc.R;
import app.support.StringUtils;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCFontText);
		String path = typedArray.getString(0);
		
		// The asset is reloaded only when nothing is cached yet or the path differs from the
		// cached one.
		if (!StringUtils.isEmpty(path) && (cachedTypeface==null || !path.equals(cachedPath))) {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
			cachedTypeface = tf;
			cachedPath = path;
		}
		
		if (!StringUtils.isEmpty(path) && cachedTypeface != null) {
			setTypeface(cachedTypeface);
		}
		
		typedArray.recycle();
	}
	
	/**
	 * Holds only one entry, so alternating between two paths reloads the asset each time.
	 */
	private static Typeface cachedTypeface = null;
	private static String cachedPath = null;
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
