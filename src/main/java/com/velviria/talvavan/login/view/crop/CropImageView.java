/*
 * Keeps the shown bitmap as the source and works out one crop rectangle with frameIn, used both by
 * onDraw in on-screen pixels and by getCroppedBitmap in bitmap pixels, so the outline and the cut
 * have the same proportions. Ratio changes only repaint. Rotation replaces the source with a
 * turned copy, so each call adds another 90 degrees.
 */
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image with a centred crop frame of the chosen ratio; the image can be turned in steps
 * of 90 degrees, and getCroppedBitmap cuts the framed part out of the (turned) image.
 */
public class CropImageView extends ImageView {
    public enum CropMode {
        /**
         * CUSTOM leaves whatever ratio setCustomRatio last set.
         */
        RATIO_1_1, CUSTOM
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        public final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    /**
     * Replaced by every setImageBitmap call, including the one inside rotateImage.
     */
    private Bitmap source;
    private float frameScale = 1.0f;
    private int ratioX = 1;
    private int ratioY = 1;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    /** Part of the largest fitting frame that the frame takes up (0..1]. */
    public void setInitialFrameScale(float scale) {
        // Clamped into 0.01 to 1: for example 1.5 becomes 1 and 0 becomes 0.01.
        frameScale = Math.max(0.01f, Math.min(1f, scale));
        invalidate();
    }

    /**
     * frameIn divides by x and by y, so both need to be above zero.
     */
    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        if (mode == CropMode.RATIO_1_1) {
            ratioX = 1;
            ratioY = 1;
        }
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        // The turned copy swaps width and height for 90 degrees and becomes the new source; four
        // turns bring the image back upright.
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The framed part of the image, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Rect frame = frameIn(source.getWidth(), source.getHeight());
        // createBitmap rejects a zero width or height, so each side is kept at 1 pixel or more.
        return Bitmap.createBitmap(source, frame.left, frame.top, Math.max(1, frame.width()), Math.max(1, frame.height()));
    }

    private Rect frameIn(int width, int height) {
        float w = width;
        // The frame first takes the full width and falls back to the full height when that is too
        // tall; for 400x300 at 1:1 with scale 0.8, h = 400 > 300 gives 300x300, scaled to 240x240,
        // left 80, top 30.
        float h = w * ratioY / ratioX;
        if (h > height) {
            h = height;
            w = h * ratioX / ratioY;
        }
        w *= frameScale;
        h *= frameScale;
        int left = Math.round((width - w) / 2);
        int top = Math.round((height - h) / 2);
        return new Rect(left, top, left + Math.round(w), top + Math.round(h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The image matrix maps the bitmap rectangle to where FIT_CENTER draws it; the padding is
        // added because ImageView draws inside the padding.
        getImageMatrix().mapRect(shown);
        Rect frame = frameIn(Math.round(shown.width()), Math.round(shown.height()));
        frame.offset(Math.round(shown.left) + getPaddingLeft(), Math.round(shown.top) + getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
