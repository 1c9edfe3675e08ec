/*
 * Stand-in for OkGo's cookie store (com.lzy.okgo, not served; obfuscated g.i.a.f.b.a): the
 * cookies the servers set, in memory, by host; an expired cookie is dropped when read.
 */
package g.i.a.f.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class a {

    private final Map<String, Map<String, Cookie>> byHost = new LinkedHashMap<>();

    public a(Context context) {
    }

    public synchronized void save(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> host = byHost.computeIfAbsent(url.host(), k -> new LinkedHashMap<>());
        for (Cookie cookie : cookies) {
            host.put(cookie.name() + "@" + cookie.domain() + cookie.path(), cookie);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> host = byHost.get(url.host());
        if (host != null) {
            long now = System.currentTimeMillis();
            host.values().removeIf(c -> c.expiresAt() < now);
            for (Cookie cookie : host.values()) {
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
