/*
 * Stand-in for OkGo's cache policy base (com.lzy.okgo, not served; obfuscated g.i.a.c.a.h_2).
 * a(cacheTime, expireTime, now) says whether a copy cached at cacheTime has expired; by default
 * after expireTime ms, never for a negative expireTime. A request uses its policy to judge its
 * cached copy.
 */
package g.i.a.c.a;

import com.lzy.okgo.request.base.Request;

public class h_2<T> {

    public final Request<T, ? extends Request> request;

    public h_2(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public boolean a(long cacheTime, long expireTime, long now) {
        return expireTime >= 0 && now - cacheTime > expireTime;
    }
}
