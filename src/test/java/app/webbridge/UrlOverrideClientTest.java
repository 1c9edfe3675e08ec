/*
 * Calls UrlOverrideClient.shouldOverrideUrlLoading with a null WebView and checks which intent, if
 * any, it starts on the application. A link of one host goes to a given app package, and a wtai
 * call link becomes a tel: URI. A Play store web link becomes a market URI aimed at the store
 * package, keeping only the id. mailto opens with ACTION_VIEW, and an ordinary https page returns
 * false and starts nothing.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which links the browser hands to other apps, and with what. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlOverrideClientTest {

    @Test
    public void linksGoToTheirApps() {
        Application app = RuntimeEnvironment.getApplication();
        UrlOverrideClient client = new UrlOverrideClient(app);

        // These links are handled without using the view argument, so only the context given to
        // the constructor matters.
        assertTrue(client.shouldOverrideUrlLoading(null, "http://weixin.qq.com/r/abc"));
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());

        assertTrue(client.shouldOverrideUrlLoading(null, "wtai://wp/mc;10086"));
        // The number after the semicolon in the wtai link becomes the tel: URI.
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());

        // the package ends where the next query parameter begins
        assertTrue(client.shouldOverrideUrlLoading(null, "https://play.google.com/store/apps/details?id=com.example.app&hl=en"));
        Intent market = shadowOf(app).getNextStartedActivity();
        // The hl parameter is dropped, and only id=com.example.app carries over into the market
        // URI.
        assertEquals("market://details?id=com.example.app", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        assertTrue(client.shouldOverrideUrlLoading(null, "mailto:help@web.example"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // ordinary pages stay in the browser
        assertFalse(client.shouldOverrideUrlLoading(null, "https://web.example/page?id=3"));
        // A false return also leaves the started-activity queue empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
