package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollerView extends ListView {
    public ListViewForScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with an unbounded AT_MOST height so every row is laid out inside a scrolling parent
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because a MeasureSpec keeps its size in the low 30 bits, and the top two
        // bits hold the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
