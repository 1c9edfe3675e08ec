/*
 * Draws an optional badge icon over a host view at a position chosen by gravity, and skips it when
 * a boolean preference under a key set in the layout is true. Layout attributes give the key, the
 * icon and the gravity; drawIcon is called by the host after it draws itself. This class only
 * reads the preference.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import oms.mmc.R;
import app.support.StringUtils;

public class NewController {
	private SharedPreferences preferences;
	private boolean hidden = true;
	private String prefKey = null;
	private Drawable icon;
	/**
	 * Default placement is the bottom-right corner.
	 */
	private int gravity = Gravity.RIGHT | Gravity.BOTTOM;
	private Resources resources;

	public NewController(Context context, AttributeSet attrs) {
		this.preferences = context.getSharedPreferences("new_controller",
				Context.MODE_PRIVATE);
		hidden = preferences.getBoolean(prefKey, false);

		resources = context.getResources();

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.OMSMMCNewWidget);
		// OMSMMCNewWidget attribute indices: 2 is the preference key, 1 the icon, 0 the gravity.
		String p = typedArray.getString(2);
		Drawable i = typedArray
				.getDrawable(1);
		int g = typedArray.getInt(0, gravity);

		// Without a key, the icon stays visible regardless of stored preferences.
		if (!StringUtils.isEmpty(p)) {
			prefKey = p;
			hidden = preferences.getBoolean(prefKey, false);
		}

		icon = i;
		gravity = g;

		typedArray.recycle();
	}

	/**
	 * Bounds come from the icon's intrinsic size, pinned to the left or right edge and the top or
	 * bottom edge, with centering overriding either axis. For example, a 100×40 view with a 20×20
	 * icon and the default gravity gives left 80, top 20, right 100, bottom 40; with
	 * CENTER_VERTICAL, top becomes 10.
	 */
	public final void drawIcon(Canvas canvas, View view) {
		if (hidden || icon == null) {
			return;
		}

		int height = icon.getIntrinsicHeight();
		int width = icon.getIntrinsicWidth();

		int left, right, top, bottom;
		boolean gl = (gravity & Gravity.LEFT) == Gravity.LEFT;
		boolean gt = (gravity & Gravity.TOP) == Gravity.TOP;
		boolean gv = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
		boolean gh = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
		left = gl ? 0 : view.getWidth() - width;
		right = gl ? width : view.getWidth();
		top = gt ? 0 : view.getHeight() - height;
		bottom = gt ? height : view.getHeight();

		if (gv) {
			top = view.getHeight() / 2 - height / 2;
			bottom = top + height;
		}
		if (gh) {
			left = view.getWidth() / 2 - width / 2;
			right = left + width;
		}

		icon.setBounds(left, top, right, bottom);
		icon.draw(canvas);
	}

}
