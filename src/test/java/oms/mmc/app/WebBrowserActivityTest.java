/*
 * Opens WebBrowserActivity as a home tile would, through WebBrowserActivity.start with one fixed
 * set of WebIntentParams, and checks the browser through Robolectric's WebView shadow. open starts
 * the activity on the application, takes the recorded intent and builds the activity from it, so
 * each test gets the fragment's WebView already set up. The tests then cover the loaded URL with
 * the channel appended, the title and user agent, the two JavaScript interfaces, the back and
 * toolbar buttons, file choosing through the chrome client, and saving a long-pressed picture.
 */
package oms.mmc.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.io.File;

import oms.mmc.R;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Wait;

/** The in-app browser as a home tile opens it: page, title, user agent, bridge, back, files, pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBrowserActivityTest {

    public static WebBrowserActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        WebIntentParams params = new WebIntentParams();
        params.setProductId("gm_shouxiangdashi");
        params.setGmMode(true);
        params.setShowTitle(true);
        params.setAppAbbr("ksx");
        params.setUrl(url);
        // The channel reappears as a query parameter on the loaded URL, as the first test expects.
        params.setChannel("111111");
        params.setPageMode(1);
        params.setAppId("200");
        params.setTitle("Palm master");
        WebBrowserActivity.start(app, params);
        // start only records the intent on the application; building the activity from it runs the
        // real setup.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
    }

    @Test
    public void opensThePageWithTitleUserAgentAndBridge() {
        WebBrowserActivity activity = open("https://web.example/fortune/index.html");
        WebView webView = activity.fragment.webView;
        ShadowWebView shadow = shadowOf(webView);

        assertEquals("https://web.example/fortune/index.html?channel=111111", shadow.getLastLoadedUrl());
        assertEquals("Palm master", activity.toolbarHelper.titleView.getText().toString());
        String ua = webView.getSettings().getUserAgentString();
        assertTrue(ua, ua.contains("talvavan 200 gm/"));
        // Besides the app id 200 after talvavan, the user agent must end with this fixed suffix.
        assertTrue(ua, ua.endsWith("{lang/1}{zxcs_method/100}"));
        assertTrue(shadow.getJavascriptInterface("lingjiWebApp") instanceof MMCJsCallJava);
        assertTrue(shadow.getJavascriptInterface("MMCWKEventClient") instanceof MMCJsCallJavaV2);

        // back walks the page history first, the top-left button closes the screen
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The top-right button reloads the page.
        activity.findViewById(R.id.oms_mmc_top_right_btn).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        activity.findViewById(R.id.oms_mmc_top_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenFileReachesThePageCallback() {
        WebBrowserActivity activity = open("https://web.example/upload");
        WebView webView = activity.fragment.webView;
        // received holds each round's uris and calls counts callback runs, so a null answer still
        // counts.
        final Uri[][] received = new Uri[2][];
        final int[] calls = {0};

        for (int round = 0; round < 2; round++) {
            final int r = round;
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> {
                received[r] = value;
                calls[0]++;
            }, null);
            // Item 1 of the chooser dialog starts the pick activity with request code 132.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(132, request.requestCode);
            // Round 0 returns one image uri, and round 1 returns no data.
            Intent result = r == 0 ? new Intent().setData(Uri.parse("content://media/external/images/7")) : null;
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        }
        assertArrayEquals(new Uri[]{Uri.parse("content://media/external/images/7")}, received[0]);
        // a result without data still answers the page, so that it can choose again
        assertEquals(2, calls[0]);
        assertNull(received[1]);
    }

    @Test
    public void longPressOnPictureSavesAJpeg() {
        WebBrowserActivity activity = open("https://web.example/pictures");
        // The write permission and mounted external storage are both set before saving, since the
        // picture goes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebView webView = activity.fragment.webView;
        // a 1x1 PNG as a data URL
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="));
        // The long-press listener reads the hit-test result and shows a popup whose image item
        // saves the picture.
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.image).performClick();

        File dir = new File(Environment.getExternalStorageDirectory(), "SampleAppImage");
        // The saved file appears later under SampleAppImage, so the test waits for it and then
        // checks that it is a non-empty jpg.
        Wait.until(() -> dir.listFiles() != null && dir.listFiles().length > 0);
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertTrue(dir.listFiles()[0].length() > 0);
    }
}
