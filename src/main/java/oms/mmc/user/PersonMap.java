package oms.mmc.user;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A person of the version 1 user tables: a map of its values, stored serialized in the "data"
 * column of table person, with orders under keys such as "ONLINE_LIUNIAN".
 */
public class PersonMap extends HashMap<String, Serializable> {

    private static final long serialVersionUID = 1L;

    public static final String KEY_NAME = "name";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_DATETIME = "datetime";

    public String getName() {
        return getString(KEY_NAME, null);
    }

    /** 0 female, 1 male. */
    public int getGender() {
        Serializable value = get(KEY_GENDER);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The birth time in milliseconds. */
    public long getDateTime() {
        Serializable value = get(KEY_DATETIME);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public String getString(String key, String defValue) {
        Serializable value = get(key);
        return value instanceof String ? (String) value : defValue;
    }
}
