/*
 * Robolectric tests of RemoteConfig fetching online params from the server. Before each test, the
 * stored data and the singleton are reset and a param is registered on the server's routes under
 * an app id. Each test then fetches and reads values through getParam with a default.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.support.KvStore;
import standin.server.StandInServer;
import standin.server.StartRoutes;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // MMKV is initialized before KvStore, and the stored onlineData key is removed so that no
        // data from an earlier fetch is read.
        MMKV.o(RuntimeEnvironment.getApplication());
        KvStore.getInstance();
        KvStore.mmkv.remove("onlineData");
        // Clearing the singleton makes getInstance build a fresh config for each test.
        RemoteConfig.instance = null;
        // For app id remote-test the server answers with this one param.
        StartRoutes.PARAMS.put("remote-test", new JSONObject().put("ksx_tab1_url_gm", "https://tab.example/a"));
    }

    @After
    public void tearDown() {
        StandInServer.start();
    }

    @Test
    public void fetchedParamsAreReadWithTheDefaultForMissingOnes() {
        RemoteConfig config = RemoteConfig.getInstance();
        config.setAppId("remote-test");
        AtomicReference<String> data = new AtomicReference<>();
        config.fetchOnlineData(data::set);
        // The callback can fire after fetchOnlineData returns, so the test polls until it has set
        // the data.
        Wait.until(() -> data.get() != null);

        assertTrue(config.loaded);
        assertEquals("https://tab.example/a", config.getParam("ksx_tab1_url_gm", "default"));
        // A param missing from the fetched data gives back the default passed in.
        assertEquals("false", config.getParam("ksx_is_open_splash_ad", "false"));
    }

    @Test
    public void aFailedFetchHandsOnTheStoredParamsAndEndsTheRequest() {
        RemoteConfig config = RemoteConfig.getInstance();
        config.setAppId("remote-test");
        AtomicReference<String> first = new AtomicReference<>();
        config.fetchOnlineData(first::set);
        Wait.until(() -> first.get() != null);

        // The server goes away: the next app id's request fails.
        System.setProperty(StandInServer.SETTING, "http://127.0.0.1:1");
        config.setAppId("remote-test-2");
        // requesting is set by hand and callback is replaced, so the test can see that the failing
        // path clears the flag and calls the end callback.
        config.requesting = true;
        boolean[] ended = {false};
        config.callback = () -> ended[0] = true;
        AtomicReference<String> second = new AtomicReference<>();
        config.fetchOnlineData(second::set);
        Wait.until(() -> ended[0]);

        // On failure the callback gets the same data the first fetch stored, and getParam still
        // reads the earlier value.
        assertEquals(first.get(), second.get());
        assertFalse(config.requesting);
        assertEquals("https://tab.example/a", config.getParam("ksx_tab1_url_gm", "default"));
    }
}
