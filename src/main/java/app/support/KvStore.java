/*
 * Static wrapper over an MMKV instance held in the shared static mmkv field, which the constructor
 * assigns. getInstance, or another construction, must run before any static method, because every
 * one of them uses that field. putValue picks the typed write from the value's runtime type and
 * getValue picks the typed read from the default's type. clearUpdateData hands the "update_data"
 * SharedPreferences to mmkv.n and then clears that file.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class KvStore {

    public static KvStore instance;

    /**
     * Creates the instance at most once under the class lock; a direct new KvStore() still
     * reassigns mmkv.
     */
    public static KvStore getInstance() {
        if (null == instance) {
            synchronized (KvStore.class) {
                if (null == instance) {
                    instance = new KvStore();
                }
            }
        }
        return instance;
    }

    public KvStore() {
        mmkv = MMKV.f();
    }

    public static MMKV mmkv;

    public static void clearUpdateData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("update_data", Context.MODE_PRIVATE);
        mmkv.n(sharedPreferences);
        sharedPreferences.edit().clear().apply();
    }


    /**
     * 按值的类型写入 MMKV
     *
     * @param key   key
     * @param value value
     */
    public static void putValue(String key, Object value) {
        // Types are checked in order, so an Integer is written as an int. Any other type, such as
        // a List, is stored as its toString text, and a null value throws at value.toString().
        if (value instanceof String) {
            mmkv.k(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.i(key, (int) value);
        } else if (value instanceof Boolean) {
            mmkv.l(key, (boolean) value);
        } else if (value instanceof Float) {
            mmkv.h(key, (float) value);
        } else if (value instanceof Long) {
            mmkv.j(key, (long) value);
        } else if (value instanceof Double) {
            mmkv.g(key, (double) value);
        } else if (value instanceof byte[]) {
            mmkv.m(key, (byte[]) value);
        } else { // 其他类型转换成  String 进行存储
            mmkv.k(key, value.toString());
        }
    }


    /**
     * 获取 Object 数据
     *
     * @param key         key
     * @param defaultObject 默认值
     * @return 读取到的值，类型不支持时返回 null
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T defaultObject) {
        // A null default, or a Double, byte[] or other type, returns null without reading
        // anything.
        if (defaultObject instanceof String) {
            return (T) mmkv.e(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) (Integer) mmkv.c(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return (T) (Boolean) mmkv.a(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return (T) (Float) mmkv.b(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return (T) (Long) mmkv.d(key, (Long) defaultObject);
        }
        return null;
    }
}
