/*
 * Inflates the bottom bar layout into this view and keeps a reference to its inner bar. It also
 * inflates a "more" layout that stays detached from the view tree until it becomes the content of
 * a lazily built PopupWindow. The "more" button opens that popup just above the bar. maxItems
 * picks the bar child that holds the "more" button. bottomBarLayout and moreBarLayout are assigned
 * only in the constructor, so after either setBottomLayout call they still point at the views from
 * that first inflation.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import oms.mmc.R;

/**
 * MMC的底部栏View
 */
public class MMCBottomBarView extends LinearLayout {

    public PopupWindow morePopupWindow;

    /**
     * Default of 4 makes getBottomMoreItemButton look at bar child index 3, the fourth slot.
     */
    public int maxItems = 4;

    public LinearLayout bottomBarLayout;
    public LinearLayout moreBarLayout;


    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.oms_mmc_bottom_bar_view, this);

        bottomBarLayout = (LinearLayout) findViewById(R.id.oms_mmc_bottom_banner_layout);
        // Inflated with a null root so the view has no parent and can later be handed to the
        // PopupWindow as its content.
        moreBarLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oms_mmc_bottom_more_layout, null);
    }

    public void setEnableShowMoreItem(boolean isShowMoreItem) {
    }

    /**
     * 获取默认的更多按钮
     */
    private View getMoreItemButtonView() {
        Button moreItemButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_more_button, null);
        // The button is wrapped in a weighted, centered LinearLayout, and the wrapper rather than
        // the button is returned, so callers add one bar slot.
        LinearLayout layout = getBottomItemLinearLayout();
        layout.addView(moreItemButton);

        moreItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow window = getMorePopupWindows();
                // getHeight is 0 until the bar has been laid out; by the time a click arrives it
                // holds the real height.
                int bottomBarHeight = bottomBarLayout.getHeight();
                // With BOTTOM|RIGHT gravity, the offsets push the popup 5 px in from the right
                // edge and up by the bar height. For a 48 px bar, the popup's bottom edge sits 48
                // px above the window bottom, on top of the bar.
                window.showAtLocation(bottomBarLayout, Gravity.RIGHT | Gravity.BOTTOM, 5, bottomBarHeight);
            }
        });


        return layout;
    }


    /**
     * 获取初始化的栏目按钮Button
     */
    public Button getInflaterBottomBarItem() {
        return (Button) LayoutInflater.from(getContext()).inflate(R.layout.oms_mmc_bottom_item_button, null);
    }

    /**
     * 创建第二级菜单的窗口
     */
    public PopupWindow getMorePopupWindows() {
        if (morePopupWindow == null) {
            // Created once and reused, so the same moreBarLayout instance is shown on every click;
            // focusable is true so the popup takes key and touch focus.
            morePopupWindow = new PopupWindow(moreBarLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // A non-null (transparent) background is what lets a focusable PopupWindow close on
            // outside touch or back on older Android releases.
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        }
        return morePopupWindow;
    }

    /**
     * 获取最大底部栏按钮数
     */
    public int getMaxBottomBarItem() {
        return maxItems;
    }

    /**
     * 设置最大底部栏按钮数
     */
    public void setMaxBottomBarItem(final int maxItem) {
        this.maxItems = maxItem;
    }

    /**
     * 获取底部栏高度
     */
    public int getBottomBarHeight() {
        return bottomBarLayout.getHeight();
    }

    /**
     * 获取底部栏的宽度
     */
    public int getBottomBarWidth() {
        return bottomBarLayout.getWidth();
    }

    /**
     * 获取底部栏的布局
     */
    public ViewGroup getBottomBarLayout() {
        return bottomBarLayout;
    }

    /**
     * 获取底部更多按钮
     */
    public Button getBottomMoreItemButton() {
        // ViewGroup.getChildAt returns null for an index outside 0..childCount-1, so maxItems of 0
        // or more than the child count ends here with null.
        View view = bottomBarLayout.getChildAt(maxItems - 1);
        if (view == null) {
            return null;
        }
        // Also null when that slot has no descendant with this id.
        return (Button) view.findViewById(R.id.mm_ad_modul_bottom_item_button);
    }

    /**
     * 获取更多选项的布局
     */
    public ViewGroup getMoreBarLayout() {
        return moreBarLayout;
    }

    public void setBottomLayout(int resid) {
        // Clears every child, including the originally inflated bar, before the resource is
        // inflated and attached to this view.
        this.removeAllViews();
        View.inflate(this.getContext(), resid, this);
    }

    /**
     * 设置底部栏布局
     */
    public void setBottomLayout(View view) {
        // -1 is MATCH_PARENT for both width and height, so the supplied view fills the bar.
        LinearLayout.LayoutParams params = new LayoutParams(-1, -1);
        this.removeAllViews();
        addView(view, params);
    }

    /**
     * 获取该布局的LinearLayout
     */
    private LinearLayout getBottomItemLinearLayout() {
        LinearLayout.LayoutParams param = new LayoutParams(-1, -1);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Weight 1 on each wrapper lets sibling slots share the bar's spare space equally.
        param.weight = 1;
        param.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(param);
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }
}
