/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo, not served; obfuscated g.i.a.d.f_2): the body
 * as text.
 */
package g.i.a.d;

import okhttp3.ResponseBody;

public abstract class f_2 extends a<String> {

    @Override
    public String g(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        try {
            return body == null ? null : body.string();
        } finally {
            response.close();
        }
    }
}
