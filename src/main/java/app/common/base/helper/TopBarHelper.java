package app.common.base.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.widget.MMCTopBarView;

/**
 * Puts the top bar (and its shadow line) above a page's content: populate builds rootView, which
 * the page sets as its content.
 */
public class TopBarHelper {
    public Activity activity;
    public ViewGroup rootView;
    public MMCTopBarView topBarView;
    public boolean showTopBar = true;
    public boolean shadowVisible = true;

    /** Builds rootView: the top bar, its shadow and the content below them. */
    public void populate(View content) {
        Context context = activity != null ? activity : content.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        topBarView = new MMCTopBarView(context, null);
        root.addView(topBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View shadow = new View(context);
        shadow.setId(R.id.oms_mmc_top_shadowview);
        shadow.setBackgroundColor(0x33000000);
        root.addView(shadow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(context.getResources().getDisplayMetrics().density))));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        setVisible(topBarView, showTopBar);
        setVisible(shadow, showTopBar && shadowVisible);
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the title in the top bar; false when there is no top bar yet to take it. */
    public boolean trySetTitle(CharSequence title) {
        if (topBarView == null) {
            return false;
        }
        topBarView.getTopTextView().setText(title);
        return true;
    }

    public boolean trySetTitle(int titleId) {
        if (topBarView == null) {
            return false;
        }
        topBarView.getTopTextView().setText(titleId);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }
}
