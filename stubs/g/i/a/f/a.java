/*
 * Stand-in for OkGo's CookieJarImpl (com.lzy.okgo, not served; obfuscated g.i.a.f.a): an okhttp
 * cookie jar over the given cookie store.
 */
package g.i.a.f;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a implements CookieJar {

    private final g.i.a.f.b.a store;

    public a(g.i.a.f.b.a store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.save(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.load(url);
    }
}
