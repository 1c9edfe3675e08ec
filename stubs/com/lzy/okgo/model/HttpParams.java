/*
 * Stand-in for OkGo's HttpParams (com.lzy.okgo, not served): ordered request parameters, text
 * values and files (a file makes the body multipart).
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * This stub keeps files as plain File lists, while OkGo wraps each one in a FileWrapper that
     * carries its file name and content type.
     */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        put(key, value, true);
    }

    public void put(String key, String value, boolean replace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, File file, boolean replace) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = fileParamsMap.get(key);
        if (files == null || replace) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    public void put(HttpParams params) {
        if (params != null) {
            params.urlParamsMap.forEach((k, v) -> urlParamsMap.put(k, new ArrayList<>(v)));
            params.fileParamsMap.forEach((k, v) -> fileParamsMap.put(k, new ArrayList<>(v)));
        }
    }
}
