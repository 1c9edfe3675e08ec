package app.net.json;

import app.support.Iterators;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * One shared instance, built once in the static block; fromJson, toJson and JsonCallback all go
 * through it.
 */
public class JsonUtil {
    public static final Gson gson;
    static {
        GsonBuilder builder = new GsonBuilder();
        // Numbers that can't be read fall back to -1 instead of failing.
        builder.registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                int value;
                // Any exception from the read gives -1, so a real -1 in the input looks the same
                // as a value that failed to read.
                try {
                    value = json.getAsInt();
                } catch (Exception ignore) {
                    value = -1;
                }
                return value;

            }
        });
        builder.registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                long value;
                try {
                    value = json.getAsLong();
                } catch (Exception ignore) {
                    value = -1L;
                }
                return value;
            }
        });
        builder.registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
            @Override
            public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                float value;
                try {
                    value = json.getAsFloat();
                } catch (Exception ignore) {
                    value = -1.0f;
                }
                return value;
            }
        });
        builder.registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
            @Override
            public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                double value;
                try {
                    value = json.getAsDouble();
                } catch (Exception ignore) {
                    value = -1.0;
                }
                return value;
            }
        });
        gson = builder.create();
    }

    public static <T> T fromJson(String text, Class<T> type) {
        T result = null;
        // Only JsonSyntaxException is caught: it is printed and null is returned. Any other
        // exception reaches the caller.
        try {
            Object parsed = gson.fromJson(text, type);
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
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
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
                gson.toJson(src, srcType, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        return json;
    }

}
