/*
 * Stand-in for OkGo's AbsCallback (com.lzy.okgo, not served; obfuscated g.i.a.d.a). Everything but
 * g runs on the main thread: e onStart, then h onCacheSuccess (answer from the cache) or
 * d onSuccess or c onError, then a onFinish; f download progress. g converts the raw okhttp
 * response into the body, on a worker thread.
 */
package g.i.a.d;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

public abstract class a<T> {

    public void e(Request<T, ? extends Request> request) {
    }

    public abstract void d(g.i.a.i.a<T> response);

    public void h(g.i.a.i.a<T> response) {
    }

    public void c(g.i.a.i.a<T> response) {
    }

    public void a() {
    }

    public void f(Progress progress) {
    }

    public abstract T g(okhttp3.Response response) throws Throwable;
}
