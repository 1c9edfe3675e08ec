/*
 * Stand-in for OkGo (com.lzy.okgo, not served; obfuscated g.i.a.a): the global settings that the
 * requests read, and cancelling by tag. b.a is the one instance. Fields: a_4 the application,
 * c the client (a default one when unset), d common params added to every request, e the retry
 * count, f the cache mode and g_4 the cache time (ms, -1 never expires) of a request that sets none.
 */
package g.i.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class a {

    public Application a_4;
    public OkHttpClient c;
    public HttpParams d;
    public int e = 3;
    public CacheMode f = CacheMode.NO_CACHE;
    public long g_4 = -1L;

    private OkHttpClient defaultClient;
    private Handler mainHandler;
    /** Requests on their way, for cancelling by tag. */
    public final Set<Request.Exec> running = ConcurrentHashMap.newKeySet();

    public static class b {
        public static final a a = new a();
    }

    /** Cancels every request on its way that carries this tag; it then calls nothing back. */
    public void a(Object tag) {
        if (tag == null) {
            return;
        }
        for (Request.Exec exec : running) {
            if (Objects.equals(tag, exec.tag)) {
                exec.cancel();
            }
        }
    }

    public synchronized OkHttpClient client() {
        if (c != null) {
            return c;
        }
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    public synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
