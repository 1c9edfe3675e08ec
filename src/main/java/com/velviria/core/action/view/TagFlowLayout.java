/*
 * Lays child views out in rows. setAdapter replaces all children with one view per adapter item
 * and sends each click to the listener. onMeasure walks the children to find the widest row and
 * the sum of row heights. onLayout repeats that walk with the width it was actually given to place
 * each child. A change to the row-breaking test in one pass needs the same change in the other, or
 * measured size and placement drift apart.
 */
package com.velviria.core.action.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.sdk.core.action.tag.TagAdapter;
import app.sdk.core.action.tag.TagClickListener;

/**
 * Lays its tags out left to right, wrapping to a new row when one is full.
 */
public class TagFlowLayout extends ViewGroup {

    public TagAdapter adapter;
    public TagClickListener tagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Old tags are removed first, so a second setAdapter call replaces the tags rather than
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each listener reports its own position.
            final int position = i;
            View tag = adapter.getView(this, i);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still
                    // receives clicks, and a null listener makes the click do nothing.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, TagFlowLayout.this.adapter.getItem(position));
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for tags inside the padding; an UNSPECIFIED spec can give 0, which the maxWidth > 0
        // test treats as no limit and so keeps every tag in one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A tag starts a new row only if the row already has a tag and the tag would overflow;
            // a tag wider than the row still sits alone on its row. With maxWidth 200 and widths
            // 80, 80, 80, the third tag gives 160 + 80 = 240 > 200, so it starts row two, and
            // width ends at 160.
            if (x > 0 && maxWidth > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row's height, which the loop never closes.
        height += rowHeight;
        // resolveSize fits the wanted size to the spec: an EXACTLY size wins, and an AT_MOST size
        // caps it.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Breaks rows with the laid-out width, so tags land in the rows onMeasure counted when
            // that width equals the measured one.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // Each child keeps its measured size and is offset by the padding; within a row, tops
            // align and shorter tags do not fill the row height.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
