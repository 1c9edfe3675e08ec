/*
 * Builds a horizontal bar of two equal-width text tabs, quick on the left and password on the
 * right. A tap marks its tab through setDirectLogin and then tells the listener, if any, which
 * mode was chosen. Neither tab is marked at construction; callers set the starting one with
 * setDirectLogin.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

/**
 * The two login ways as tabs: quick (SMS code) and password. A tap selects the tab and tells the
 * listener.
 */
public class LogintabLayout extends LinearLayout {
    public TextView quickTab;
    public TextView passwordTab;
    public OnWayChangeListener listener;

    public LogintabLayout(Context context) {
        this(context, null);
    }

    public LogintabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        quickTab = newTab(context, R.string.talvavan_login_quick_login_text, true);
        passwordTab = newTab(context, R.string.talvavan_login_password_login_text, false);
    }

    private TextView newTab(Context context, int text, final boolean quick) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setPadding(24, 24, 24, 24);
        // Selection changes before the listener runs, so the listener already sees the new tab
        // state.
        tab.setOnClickListener(v -> {
            setDirectLogin(quick);
            // Without a listener a tap only changes how the tabs look.
            if (listener != null) {
                listener.switchLoginMode(quick);
            }
        });
        // Width 0 with weight 1 splits the bar evenly between the two tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    public void setWayChange(OnWayChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the quick tab (true) or the password tab as the selected one. */
    public void setDirectLogin(boolean quick) {
        quickTab.setSelected(quick);
        passwordTab.setSelected(!quick);
        // The chosen tab gets the accent red and the other turns gray.
        quickTab.setTextColor(quick ? Color.parseColor("#E0483E") : Color.GRAY);
        passwordTab.setTextColor(quick ? Color.GRAY : Color.parseColor("#E0483E"));
    }

    public interface OnWayChangeListener {
        void switchLoginMode(boolean quickMode);
    }
}
