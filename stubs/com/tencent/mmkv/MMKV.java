/*
 * Stand-in for MMKV (com.tencent.mmkv; served only as an AAR whose native code has no build for
 * this host): the default store, kept in the app's SharedPreferences file "mmkv.default".
 * Obfuscated names as the app calls them: o initialize, f defaultMMKV, n importFromSharedPreferences,
 * k/i/l/h/j/g/m encode (String/int/boolean/float/long/double/byte[]),
 * e/c/a/b/d decodeString/Int/Bool/Float/Long; plus getString and remove.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

/**
 * Each encode here returns true whatever happens to the write, which apply only queues; a read
 * right after still sees the value, since SharedPreferences updates its in-memory map at once.
 * Real MMKV writes to a memory-mapped file, and its encode returns the result of that write. A
 * double is kept as its raw long bits, so d gives those bits back, and Double.longBitsToDouble
 * turns them into the double again.
 */
public class MMKV {

    private static Context context;
    private static MMKV defaultInstance;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** initialize: returns the root folder name. */
    public static String o(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /** defaultMMKV. */
    public static synchronized MMKV f() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    /** importFromSharedPreferences: copies every entry, returns how many. */
    @SuppressWarnings("unchecked")
    public int n(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Set) {
                editor.putStringSet(e.getKey(), (Set<String>) v);
            }
        }
        editor.apply();
        return all.size();
    }

    public boolean k(String key, String value) {
        store.edit().putString(key, value).apply();
        return true;
    }

    public boolean i(String key, int value) {
        store.edit().putInt(key, value).apply();
        return true;
    }

    public boolean l(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean h(String key, float value) {
        store.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean j(String key, long value) {
        store.edit().putLong(key, value).apply();
        return true;
    }

    public boolean g(String key, double value) {
        store.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        return true;
    }

    public boolean m(String key, byte[] value) {
        store.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return true;
    }

    public String e(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public int c(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public boolean a(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public float b(String key, float defaultValue) {
        return store.getFloat(key, defaultValue);
    }

    public long d(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public MMKV remove(String key) {
        store.edit().remove(key).apply();
        return this;
    }
}
