/*
 * Builds a horizontal bar in code. The constructor creates the four children, adds them left to
 * right and sets their starting visibility through setVisibilities. setTitle and setBackClick
 * change the title text and the back action afterwards.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import login.ui.FinishClickListener;

/**
 * Title bar of the login screens: back, register, title and skip, left to right. Back closes the
 * screen unless setBackClick gives it another action; register and skip start hidden.
 */
public class LoginTitleBar extends LinearLayout {
    public Button backButton;
    public Button registerButton;
    public TextView titleView;
    public Button skipButton;

    public LoginTitleBar(Context context) {
        // Passes null attrs so bars built in code and bars inflated from XML share one set-up
        // path.
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        backButton = new Button(context);
        backButton.setText("<");
        // FinishClickListener gets both the bar and the context.
        backButton.setOnClickListener(new FinishClickListener(this, context));
        registerButton = new Button(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        // Size 18 in sp, the default unit of setTextSize(float).
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        skipButton = new Button(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(registerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title take all the room the buttons leave, which keeps
        // skip at the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(skipButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // register and skip start GONE, so they take no room until shown.
        setVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * Takes View visibility constants in the children's left-to-right order; GONE frees a child's
     * space, while INVISIBLE keeps it.
     */
    public void setVisibilities(int back, int register, int title, int skip) {
        backButton.setVisibility(back);
        registerButton.setVisibility(register);
        titleView.setVisibility(title);
        skipButton.setVisibility(skip);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackClick(OnClickListener listener) {
        // Replaces the FinishClickListener, so back no longer closes the screen unless the new
        // listener does it.
        backButton.setOnClickListener(listener);
    }
}
