/*
 * Draws a flat divider under each row of a RecyclerView except the final one. getItemOffsets
 * reserves a gap of height pixels below each row, and onDraw fills that same gap with the paint.
 * Both go through isLast, so the reserved space and the drawn line always agree.
 */
package widget.recycler.list.item.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a vertical list: a line of the given height in pixels and colour resource under
 * every row but the last.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, int height, int colorRes) {
        this.height = height;
        paint.setColor(context.getResources().getColor(colorRes, context.getTheme()));
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A row counts as last when its adapter position is at or past itemCount - 1. With 5
        // items, positions 0 to 3 get a divider and position 4 does not. With no adapter, every
        // row counts as last and no gap is made.
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                // The rectangle spans the parent's width inside its left and right padding. It
                // runs from the child's bottom down by height pixels, which is exactly the offset
                // reserved in getItemOffsets.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
