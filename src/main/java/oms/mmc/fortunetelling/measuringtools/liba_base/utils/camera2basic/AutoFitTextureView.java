/*
 * A TextureView that, once ratioWidth and ratioHeight are both non-zero, shrinks its measured size
 * to the largest box with that aspect ratio that fits the space it is offered.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.utils.camera2basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    /**
     * Both ratio fields start at 0, which turns the aspect fit off; they are read only in
     * onMeasure.
     */
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (0 == ratioWidth || 0 == ratioHeight) {

            setMeasuredDimension(width, height);

        } else {

            // Example: 1080x1920 offered with a 3:4 ratio gives 1920*3/4=1440; 1080 is smaller, so
            // the size becomes 1080x1440. Integer division truncates any remainder.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }

        }
    }

}
