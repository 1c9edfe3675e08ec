/*
 * Draws the web on every onDraw from the view's current size, then draws the data polygon only
 * once at least five values are present; setData copies the list in and invalidates. One shared
 * Path is rebuilt by polygon for each ring and again for the data. x and y place axis i at
 * 72-degree steps clockwise from straight up.
 */
package oms.mmc.fortunetelling.measuringtools.liba_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart of five axes: a pentagon web of four rings and the data polygon, each value a
 * percentage of the axis length (100 reaches the outer ring; drawing stops at the outer ring).
 */
public final class RadarView extends View {
    private static final int AXES = 5;
    public final List<Double> data = new ArrayList<>();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#CCCCCC"));
        webPaint.setStrokeWidth(2f);
        areaPaint.setColor(Color.parseColor("#992295FF"));
    }

    public void setData(List<Double> values) {
        data.clear();
        data.addAll(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves a 10% margin: a 400x300 view gives centre (200,150) and radius 135.
        float radius = Math.min(cx, cy) * 0.9f;
        // Rings sit at quarter steps: radius 135 gives 33.75, 67.5, 101.25 and 135.
        for (int ring = 1; ring <= 4; ring++) {
            polygon(cx, cy, radius * ring / 4f, null);
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < AXES; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i), y(cy, radius, i), webPaint);
        }
        // Values past the fifth are never read; with fewer than five, only the web is drawn.
        if (data.size() >= AXES) {
            polygon(cx, cy, radius, data);
            canvas.drawPath(path, areaPaint);
        }
    }

    private void polygon(float cx, float cy, float radius, List<Double> values) {
        path.reset();
        for (int i = 0; i < AXES; i++) {
            // A null list draws the full-size ring. Otherwise each value is divided by 100 and
            // clamped to 0..1, so 60 gives 0.6 of the radius, 150 the outer ring and -20 the
            // centre.
            float r = values == null ? radius : radius * (float) Math.max(0, Math.min(1, values.get(i) / 100.0));
            if (i == 0) {
                path.moveTo(x(cx, r, i), y(cy, r, i));
            } else {
                path.lineTo(x(cx, r, i), y(cy, r, i));
            }
        }
        path.close();
    }

    private static float x(float cx, float r, int i) {
        return cx + (float) (r * Math.sin(2 * Math.PI * i / AXES));
    }

    private static float y(float cy, float r, int i) {
        return cy - (float) (r * Math.cos(2 * Math.PI * i / AXES));
    }
}
