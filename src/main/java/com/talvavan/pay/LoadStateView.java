package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stands in place of a content view while it loads: state 1 loading, 2 error (a click retries),
 * 3 empty, 4 content (this view hides and the content shows). Its children come from
 * pay_loadstatus_view, or from another layout with the same ids inflated into it.
 */
public class LoadStateView extends FrameLayout {
    public TextView emptyText;
    public ImageView emptyImage;
    public boolean animated;

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_loadstatus_view, this);
        emptyText = findViewById(R.id.pay_state_empty_text);
        emptyImage = findViewById(R.id.pay_state_empty_img);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public static void setState(View contentView, LoadStateView stateView, int state, View.OnClickListener retryListener) {
        contentView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
        stateView.showChild(R.id.pay_state_loading, state == 1);
        stateView.showChild(R.id.pay_state_empty, state == 3);
        View error = stateView.showChild(R.id.pay_state_error, state == 2);
        if (error != null) {
            error.setOnClickListener(retryListener);
        }
    }

    private View showChild(int id, boolean show) {
        View child = findViewById(id);
        if (child != null) {
            child.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && animated) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(200).start();
            }
        }
        return child;
    }
}
