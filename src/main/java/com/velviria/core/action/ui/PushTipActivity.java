/*
 * Shows a push tip parsed from the JSON in the "actionContent" intent extra. The title, content
 * and link text fill three TextViews, and "type" picks where the panel sits. Tapping the panel
 * sends the JSON's "action" and "actioncontent" through the shared ActionDispatcher and then
 * closes the screen. Tapping elsewhere on the root only closes it. A missing intent or JSON that
 * fails to parse ends onCreate in finish().
 */
package com.velviria.core.action.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.Iterators;
import com.velviria.core.action.R;

import app.action.ActionDispatcher;
import app.action.ActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push 提示界面
 *
 */
public class PushTipActivity extends Activity implements View.OnClickListener {
    public LinearLayout contentPanel;
    public TextView linkTextView;

    public String title;
    public String content;
    public String linkContent;
    public int type;

    public String actionContent;
    public String actionPayload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_tip);

        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        linkTextView = (TextView) findViewById(R.id.linkContent);

        contentPanel = (LinearLayout) findViewById(R.id.contentPanel);
        contentPanel.setOnClickListener(this);

        View rootContent = findViewById(R.id.root_content);
        rootContent.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                actionContent = intent.getStringExtra("actionContent");
                // Any parse failure lands in the catch below and falls through to finish().
                JSONObject jsonObject = new JSONObject(actionContent);
                title = jsonObject.optString("title");
                content = jsonObject.optString("content");
                linkContent = jsonObject.optString("linkContent");
                actionPayload = jsonObject.optString("actioncontent");
                // With no "type" key, the value defaults to 2, the bottom layout.
                type = jsonObject.optInt("type", 2);

                titleView.setText(title);
                contentView.setText(content);
                linkTextView.setText(linkContent);

                // The remainder maps any type onto a style, for example 4 % 3 = 1, the top style.
                // A negative type gives a negative remainder such as -1, which matches no branch,
                // so the gravity is left unchanged.
                applyLayoutStyle(type % 3);
                // Returning here skips the finish() that closes the screen when setup fails.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    // 0: centered, 1: top style, 2: bottom
    public final void applyLayoutStyle(int type) {
        // The cast requires contentPanel to sit inside a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentPanel.getLayoutParams();
        if (type == 0) {
            lp.gravity = Gravity.CENTER;
            contentPanel.setBackgroundResource(R.drawable.push_tip_activity_bottom_bg);
        } else if (type == 1) {
            lp.gravity = Gravity.TOP;
            contentPanel.setBackgroundResource(R.drawable.push_tip_activity_top_bg);
            // The link row gets a semi-transparent black background only in the top style.
            linkTextView.setBackgroundColor(0x66000000);
        } else if (type == 2) {
            lp.gravity = Gravity.BOTTOM;
            contentPanel.setBackgroundResource(R.drawable.push_tip_activity_bottom_bg);
        }
        contentPanel.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if (v == contentPanel) {
            // With an empty payload, panel taps are ignored and the screen stays open.
            if (TextUtils.isEmpty(actionPayload)) {
                return;
            }

            try {
                // The JSON is parsed again because onCreate cached the payload but not the
                // "action" value.
                JSONObject jsonObject = new JSONObject(actionContent);
                String action = jsonObject.optString("action");
                String payload = jsonObject.optString("actioncontent");

                // optString returns an empty string rather than null, so in practice an empty
                // action is what skips dispatch. In that case the method returns without closing
                // the screen.
                if (!TextUtils.isEmpty(action) && payload != null) {
                    // Creates the shared dispatcher the first time it is needed.
                    if (ActionDispatcher.instance == null) {
                        ActionDispatcher.instance = new ActionDispatcher();
                    }
                    ActionDispatcher actionDispatcher = ActionDispatcher.instance;
                    actionDispatcher.setEnabled(false);
                    // When a handler is set here, it replaces the dispatcher's current handler
                    // before dispatch.
                    ActionHandler handler = Iterators.b_3;
                    if (handler != null) {
                        actionDispatcher.actionHandler = handler;
                    }
                    actionDispatcher.dispatch(this, action, payload);
                    PushTipActivity.this.finish();
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached by taps on the root view and after a JSONException.
        PushTipActivity.this.finish();
    }
}
