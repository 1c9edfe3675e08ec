/*
 * TextView that overlays the badge managed by a NewController after drawing its own content.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以显示New图标的文字 通过xml配置 key 来控制显示
 * 
 */
public class NewTextView extends TextView {

	NewController controller;

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new NewController(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// The icon is drawn after the text so it sits on top of it.
		super.draw(canvas);
		controller.drawIcon(canvas, this);
	}

}
