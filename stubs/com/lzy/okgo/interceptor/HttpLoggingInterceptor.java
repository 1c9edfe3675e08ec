/*
 * Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo, not served): logs each request and its
 * answer to java.util.logging under the given tag. The print level says how much (NONE, BASIC
 * request line and status, HEADERS with headers, BODY with text bodies); the colour level is the
 * log level used.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            out.append('\n').append(request.headers());
        }
        if (level == Level.BODY && request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            out.append('\n').append(buffer.readUtf8());
        }
        logger.log(colorLevel, out.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url())
                .append(" (").append((System.nanoTime() - start) / 1_000_000).append("ms)");
        if (level != Level.BASIC) {
            out.append('\n').append(response.headers());
        }
        if (level == Level.BODY && response.body() != null && isText(response.body().contentType())) {
            // OkGo's own interceptor reads the whole response body to print it; this one peeks at
            // most MAX_BODY (64 KiB) bytes, so a longer text body is logged cut off, while the
            // caller still reads all of it.
            out.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        logger.log(colorLevel, out.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return type.type().equals("text") || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
