package lib.core.base.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import oms.mmc.widget.MMCTopBarView;

/**
 * Base of the browser and pay screens: puts an MMCTopBarView above the content and lets the
 * subclass fill it through the hooks configureTopBar, setTitleText, bindBackButton and hideButton;
 * addFragment puts a fragment into a container of the content.
 */
public class BaseWebActivity extends FragmentActivity {

    public ToolbarHelper toolbarHelper = new ToolbarHelper();

    /**
     * The top bar's views that a screen may hide: its title, its back button, and its left and
     * right sides (each side's layout, with its button).
     */
    public static class ToolbarHelper {
        public MMCTopBarView topBarView;
        public TextView titleView;
        public View backView;
        public View leftView;
        public View rightView;
        public boolean titleVisible = true;
        public boolean backVisible = true;
        public boolean showLeft = true;
        public boolean showRight = true;

        public void setViewVisible(View view, boolean visible) {
            if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        MMCTopBarView topBar = new MMCTopBarView(this, null);
        root.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
        root.addView(view, new LinearLayout.LayoutParams(-1, 0, 1f));
        super.setContentView(root, params);

        ToolbarHelper helper = toolbarHelper;
        configureTopBar(topBar);
        helper.topBarView = topBar;
        helper.titleView = topBar.getTopTextView();
        helper.backView = topBar.getLeftButton();
        helper.leftView = topBar.getLeftLayout();
        helper.rightView = topBar.getRightLayout();
        helper.setViewVisible(helper.titleView, helper.titleVisible);
        helper.setViewVisible(helper.backView, helper.backVisible);
        helper.setViewVisible(helper.leftView, helper.showLeft);
        helper.setViewVisible(helper.rightView, helper.showRight);
        if (helper.titleView != null) setTitleText(helper.titleView);
        if (topBar.getLeftButton() != null) bindBackButton(topBar.getLeftButton());
        if (topBar.getRightButton() != null) hideButton(topBar.getRightButton());
    }

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** Lays the top bar out anew, before its views are looked up. */
    public void configureTopBar(MMCTopBarView topBarView) {
    }

    public void setTitleText(TextView titleView) {
        titleView.setText(getTitle());
    }

    public void bindBackButton(Button backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void hideButton(Button rightButton) {
        rightButton.setVisibility(View.GONE);
    }
}
