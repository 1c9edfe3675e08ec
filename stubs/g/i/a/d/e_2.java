/*
 * Stand-in for OkGo's JSON callback (com.lzy.okgo, not served; obfuscated g.i.a.d.e_2): the body
 * read with gson as the subclass's type argument (e.g. new e_2<OrderBean>() {...}).
 */
package g.i.a.d;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class e_2<T> extends a<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T g(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return GSON.fromJson(body.charStream(), type);
        } finally {
            response.close();
        }
    }
}
