package app.net.json;

import com.google.common.collect.Iterators;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import g.e.f.j_2;
import g.e.f.k_2;
import g.e.f.n_2;
import g.e.f.o;
import g.e.f.p;
import g.e.f.q;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * One shared instance, built once in the static block; fromJson, toJson and JsonCallback all go
 * through it.
 */
public class JsonUtil {
    public static final j_2 gson;
    static {
        k_2 builder = new k_2();
        // Numbers that can't be read fall back to -1 instead of failing.
        builder.b(Integer.class, new o() {
            @Override
            public Integer a(p json, Type typeOfT, n_2 context) throws JsonParseException {
                int value;
                // Any exception from the read gives -1, so a real -1 in the input looks the same
                // as a value that failed to read.
                try {
                    value = json.f();
                } catch (Exception ignore) {
                    value = -1;
                }
                return value;

            }
        });
        builder.b(Long.class, new o() {
            @Override
            public Long a(p json, Type typeOfT, n_2 context) throws JsonParseException {
                long value;
                try {
                    value = json.l();
                } catch (Exception ignore) {
                    value = -1L;
                }
                return value;
            }
        });
        builder.b(Float.class, new o() {
            @Override
            public Float a(p json, Type typeOfT, n_2 context) throws JsonParseException {
                float value;
                try {
                    value = json.e();
                } catch (Exception ignore) {
                    value = -1.0f;
                }
                return value;
            }
        });
        builder.b(Double.class, new o() {
            @Override
            public Double a(p json, Type typeOfT, n_2 context) throws JsonParseException {
                double value;
                try {
                    value = json.a();
                } catch (Exception ignore) {
                    value = -1.0;
                }
                return value;
            }
        });
        gson = builder.a();
    }

    public static <T> T fromJson(String text, Class<T> type) {
        T result = null;
        // Only JsonSyntaxException is caught: it is printed and null is returned. Any other
        // exception reaches the caller.
        try {
            Object parsed = gson.d(text, type);
            result = Iterators.h1(type).cast(parsed);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object src) {
        String json;
        // Null gets its own branch because getClass() in the other branch would throw on it.
        if (src == null) {
            StringWriter writer = new StringWriter();
            try {
                gson.h(q.a, gson.g(writer));
            } catch (IOException e) {
                // Rewraps the checked IOException as an unchecked one, so the method declares no
                // throws clause.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            // Uses the runtime class of src, not the declared type at the call site.
            Class srcType = src.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.i(src, srcType, gson.g(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        return json;
    }

}
