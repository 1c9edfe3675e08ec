/*
 * Copies each touch event's view-relative x and y, truncated to int, into pageWidth and
 * pageHeight; returning false lets the view still handle the touch.
 */
package app.webbridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录网页上的触摸坐标
 */
public class PositionTouchListener implements View.OnTouchListener {
    public final PhotoSaveHelper webHolder;

    public PositionTouchListener(PhotoSaveHelper webHolder) {
        this.webHolder = webHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*保存触摸点坐标，供长按弹窗定位使用*/
        webHolder.pageWidth = (int) event.getX();
        webHolder.pageHeight = (int) event.getY();
        return false;
    }
}
