/*
 * Button that can load its typeface from an asset file whose path comes from the layout's
 * OMSMMCFontText attribute.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import oms.mmc.R;
import app.support.StringUtils;

public class FontButton extends Button {

	public FontButton(Context context) {
		super(context);
	}
	
	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.OMSMMCFontText);
		// Index 0 is the first attribute of the OMSMMCFontText styleable, read as the asset path.
		String path = typedArray.getString(0);

		// With no path, the default typeface is kept.
		if (!StringUtils.isEmpty(path)) {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
			setTypeface(tf);
		}
		
		typedArray.recycle();
	}

}
