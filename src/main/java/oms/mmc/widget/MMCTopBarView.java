/*
 * Inflates a top bar holding left, title and right parts, and exposes each through a fresh
 * findViewById lookup on the current children. The right button can open a dropdown PopupWindow
 * whose content layout is inflated only on first need. setLayout replaces every child, after which
 * these getters return null for any id the new layout lacks. setEnablePopupWindows, too, needs the
 * right button id present in the current layout.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 该view用于设置顶部栏信息，及内容
 */
public class MMCTopBarView extends LinearLayout {
    public PopupWindow popupWindow;
    public ViewGroup popupLayout;
    /**
     * Read nowhere else here; the click listener set in setEnablePopupWindows is what actually
     * turns the popup on or off.
     */
    public boolean popupEnabled; //设置是支持默认右部弹出窗口

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupEnabled = false;

        inflate(context, R.layout.oms_mmc_top_view, this);
    }

    //设置是支持默认右部弹出窗口
    public void setEnablePopupWindows(boolean isShow) {
        this.popupEnabled = isShow;
        // Must exist in the current layout; after a setLayout without this id the lookup is null
        // and the next call fails.
        View rightButton = findViewById(R.id.oms_mmc_top_right_btn);
        // Passing null when disabled replaces any earlier listener, so clicks stop opening the
        // popup.
        rightButton.setOnClickListener(popupEnabled ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
                // Drops the popup below the right button, looked up again so it anchors to the
                // current view.
                popupWindow.showAsDropDown(findViewById(R.id.oms_mmc_top_right_btn));
            }
        }
                : null);
    }

    /**
     * 创建弹出窗口
     */
    public final void initPopupWindow() {
        // Both are rebuilt together if either is missing, keeping popupWindow's content equal to
        // popupLayout. -2 is WRAP_CONTENT.
        if (popupLayout == null || popupWindow == null) {
            popupLayout = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.oms_mmc_top_popup_layout, null);
            popupWindow = new PopupWindow(popupLayout, -2, -2, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        }
    }

    /**
     * 获取右部弹出窗口
     */
    public PopupWindow getPopupWindow() {
        // Building first lets callers fill popupLayout before the right button is ever clicked.
        initPopupWindow();
        return popupWindow;
    }

    /**
     * 获取左部按钮
     */
    public Button getLeftButton() {
        return (Button) findViewById(R.id.oms_mmc_top_left_btn);
    }

    /**
     * 获取左部布局
     */
    public LinearLayout getLeftLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_left_layout);
    }

    /**
     * 获取右部按钮
     */
    public Button getRightButton() {
        return (Button) findViewById(R.id.oms_mmc_top_right_btn);
    }

    /**
     * 获取右部布局
     */
    public LinearLayout getRightLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_right_layout);
    }

    /**
     * 获取顶部文本
     */
    public TextView getTopTextView() {
        return (TextView) findViewById(R.id.oms_mmc_top_title_text);
    }

    /**
     * 获取顶部中间文本布局
     */
    public LinearLayout getTopTitleLayout() {
        return (LinearLayout) findViewById(R.id.oms_mmc_top_title_layout);
    }

    /**
     * 根据传入的资源文件 设置当前布局
     */
    public void setLayout(int resId) {
        this.removeAllViews();
        inflate(this.getContext(), resId, this);
    }

    /**
     * 根据传入的view设置当前布局
     */
    public void setLayout(View view) {
        this.removeAllViews();
        this.addView(view);
    }
}
