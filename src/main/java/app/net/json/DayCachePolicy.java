/*
 * Treats a cached entry as expired once it is more than one day old.
 */
package app.net.json;

import com.lzy.okgo.request.base.Request;

public class DayCachePolicy<T> extends g.i.a.c.a.h_2<T> {

    public DayCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }

    // 缓存超过一天视为过期
    @Override
    public boolean a(long cacheTime, long expireTime, long now) {
        // expireTime is ignored; 24 * 3600 * 1000L is 86,400,000 ms, and an age of exactly that
        // still counts as fresh.
        return now - cacheTime > 24 * 3600 * 1000L;
    }
}
