/*
 * One Robolectric test of ShiZhiActivity. Its title bar shows the sx_shizhi string, and its top
 * right button is visible. Clicking the button starts WebBrowserActivity with WebIntentParams
 * whose URL ends in the android_kanshouxiang_gm channel.
 */
package oms.mmc.independent.palmistrymasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PalmDetailScreensTest {

    @Test
    public void aDetailScreenShowsItsTitleAndOpensItsLinkWithTheGmSuffix() {
        ShiZhiActivity activity = Robolectric.buildActivity(ShiZhiActivity.class).setup().get();
        // The title string comes from the kanshouxiang module's R, while the view ids come from
        // oms.mmc.R.
        assertEquals(activity.getString(oms.mmc.app.eightcharacters.liba_kanshouxiang.R.string.sx_shizhi),
                ((TextView) activity.findViewById(R.id.oms_mmc_top_title_text)).getText().toString());
        Button more = activity.findViewById(R.id.oms_mmc_top_right_btn);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser reads its parameters from this extra key, so the URL is checked there and
        // not in the intent's data.
        WebIntentParams params = browser.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://palm-reading.example/zhi/shizhi?channel=android_kanshouxiang_gm", params.getUrl());
    }
}
