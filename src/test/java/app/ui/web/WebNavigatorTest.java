/*
 * Checks that WebNavigator.handleUrl, given a link, starts WebBrowserActivity with a
 * WebIntentParams extra. The extra carries that URL, fixed channel and app id values, and the base
 * library's app_name string as title. A null link starts nothing.
 */
package app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.main.App;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An action's link (the SDK's action callback) opens the in-app browser with that page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebNavigatorTest {

    @Test
    public void actionLinkOpensTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        new WebNavigator().handleUrl(app, "https://web.example/act/index.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The params are read back as a parcelable under the extra key that handleUrl uses.
        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://web.example/act/index.html", params.getUrl());
        assertEquals("111111", params.getChannel());
        assertEquals("200", params.getAppId());
        assertEquals(app.getString(oms.mmc.fortunetelling.measuringtools.liba_base.R.string.app_name), params.getTitle());

        // getNextStartedActivity already took the earlier intent off the queue, so a null here
        // means the null link started nothing.
        new WebNavigator().handleUrl(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
