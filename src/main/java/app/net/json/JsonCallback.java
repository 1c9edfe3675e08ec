package app.net.json;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends g.i.a.d.a<T> {
    public Type type;

    /**
     * Leaves type null, so g() reads the type argument from the subclass declaration. A raw
     * subclass fails the ParameterizedType cast there.
     */
    public JsonCallback() {}

    public JsonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T g(Response response) throws Throwable {
        final ResponseBody body = response.body();
        if (body == null) return null;
        try {
            JsonReader jsonReader = new JsonReader(body.charStream());
            // Without an explicit type, use the subclass's type argument.
            Type genType = type != null ? this.type : ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return JsonUtil.gson.fromJson(jsonReader, genType);
        } finally {
            response.close();
        }
    }
}
