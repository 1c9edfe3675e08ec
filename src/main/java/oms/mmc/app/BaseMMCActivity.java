package oms.mmc.app;

import android.widget.Button;
import android.widget.TextView;

import m.a.base.TopBarBaseActivity;

/**
 * Screen with the top bar: hands its title view and its right button to the screen once the bar
 * is ready.
 */
public class BaseMMCActivity extends TopBarBaseActivity {

    protected void onTextReady(TextView textView) {
    }

    protected void onButtonReady(Button button) {
    }

    @Override
    public void onTopBarTextReady() {
        onTextReady(topBarHelper.topBarView.getTopTextView());
    }

    @Override
    public void onTopBarRightReady() {
        onButtonReady(topBarHelper.topBarView.getRightButton());
    }
}
