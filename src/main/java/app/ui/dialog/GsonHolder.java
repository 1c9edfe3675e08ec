/*
 * Builds one shared Gson at class load. Its builder registers lenient deserializers for the boxed
 * Integer, Long, Float and Double types and writes null fields when serializing.
 * EncryptedContentDecoder reads the static gson to convert decoded content.
 */
package app.ui.dialog;

import com.google.gson.JsonParseException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonHolder {
    public static final GsonBuilder gsonBuilder;
    public static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        gsonBuilder = builder;
        // Numbers that cannot be read fall back to -1 instead of failing the whole parse.
        gsonBuilder.registerTypeAdapter(Integer.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                Integer value;
                try {
                    // getAsInt throws for values such as the string "abc" or a JSON object, so
                    // such a field becomes -1; a numeric string such as "12" still reads as 12.
                    value = json.getAsInt();
                } catch (Exception e) {
                    value = -1;
                }

                return value;
            }
        });
        // The Long, Float and Double adapters follow the same pattern, so a parsed -1 can be
        // either a real -1 or an unreadable value, and callers cannot tell these apart.
        gsonBuilder.registerTypeAdapter(Long.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                Long value;
                try {
                    value = json.getAsLong();
                } catch (Exception e) {
                    value = -1L;
                }

                return value;
            }
        });
        gsonBuilder.registerTypeAdapter(Float.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                Float value;
                try {
                    value = json.getAsFloat();
                } catch (Exception e) {
                    value = -1.0F;
                }

                return value;
            }
        });
        gsonBuilder.registerTypeAdapter(Double.class, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                Double value;
                try {
                    value = json.getAsDouble();
                } catch (Exception e) {
                    value = -1.0D;
                }

                return value;
            }
        });

        // serializeNulls only affects writing JSON: null fields are emitted as null instead of
        // being left out.
        builder.serializeNulls();

        // create() runs after every registration, so the built Gson includes all four adapters.
        gson = gsonBuilder.create();
    }
}
