package testsupport;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.config3.RemoteConfig;
import app.support.KvStore;

/** The ad views' tests start here: a plain activity under a remote config with nothing cached. */
public final class AdTests {

    private AdTests() {
    }

    public static Activity activityWithNoRemoteConfig() {
        MMKV.o(RuntimeEnvironment.getApplication());
        KvStore.getInstance();
        KvStore.mmkv.remove("onlineData");
        RemoteConfig.instance = null;
        RemoteConfig.getInstance().setAppId("ads-test");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Caches json as the remote config's default config, the form the config request stores. */
    public static void remoteConfigJson(String json) {
        KvStore.mmkv.k("onlineData", "{\"defaultConfigJson\":" + JSONObject.quote(json) + "}");
    }
}
