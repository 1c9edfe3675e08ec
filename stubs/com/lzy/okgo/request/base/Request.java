/*
 * Stand-in for OkGo's request base (com.lzy.okgo, not served): builds an okhttp request from the
 * URL, headers, params (with OkGo's common params) and body, and runs it on a worker thread,
 * retrying failed connections retryCount times, with the callback called on the main thread.
 * A GET sends its params in the query; a request with a body sends them as a form (multipart
 * when a file is among them), or in the query when a JSON/text body is set. A status outside
 * 200..299 is an error whose body stays readable (Response.c.peekBody). The client gets the
 * stand-in server's HostRedirect, so the app's *.example hosts reach that server when it runs.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.server.HostRedirect;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "okgo-standin");
        t.setDaemon(true);
        return t;
    });

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected OkHttpClient client;
    protected int retryCount = -1;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected long cacheTime = Long.MIN_VALUE;
    protected g.i.a.c.a.h_2<T> cachePolicy;
    /** A whole body set by upJson / upString, with its type. */
    protected String content;
    protected MediaType contentType;

    public Request(String url) {
        this.url = url;
    }

    public abstract HttpMethod getMethod();

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cachePolicy(g.i.a.c.a.h_2<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, File file) {
        params.put(key, file, true);
        return (R) this;
    }

    /** Sends the request; the callback hears of it on the main thread. */
    public void execute(g.i.a.d.a<?> callback) {
        g.i.a.a okGo = g.i.a.a.b.a;
        Exec exec = new Exec(okGo, (g.i.a.d.a) callback);
        okGo.running.add(exec);
        okGo.mainHandler().post(exec::start);
    }

    /** One run of a request. */
    public final class Exec implements Runnable {
        public final Object tag = Request.this.tag;
        private final g.i.a.a okGo;
        private final g.i.a.d.a callback;
        private volatile boolean canceled;
        private volatile Call call;

        Exec(g.i.a.a okGo, g.i.a.d.a callback) {
            this.okGo = okGo;
            this.callback = callback;
        }

        public void cancel() {
            canceled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        void start() {
            if (canceled) {
                okGo.running.remove(this);
                return;
            }
            callback.e(Request.this);
            WORKERS.execute(this);
        }

        @Override
        public void run() {
            g.i.a.i.a response = new g.i.a.i.a();
            boolean fromCache = false;
            try {
                okhttp3.Request request = build();
                CacheMode mode = cacheMode != null ? cacheMode : okGo.f;
                String key = cacheKey != null ? cacheKey : request.url().toString();
                g.i.a.g.a.Entry cached = mode == null || mode == CacheMode.NO_CACHE ? null : g.i.a.g.b.b_2.a.get(key);
                Response raw;
                if (cached != null && isValid(mode, cached)) {
                    fromCache = true;
                    raw = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                            .code(cached.code).message("OK")
                            .body(ResponseBody.create(cached.body, cached.contentType == null ? null : MediaType.parse(cached.contentType)))
                            .build();
                } else {
                    raw = send(request);
                    ResponseBody body = raw.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    MediaType type = body == null ? null : body.contentType();
                    raw = raw.newBuilder().body(ResponseBody.create(bytes, type)).build();
                    // OkGo treats only 404 and statuses of 500 and up as errors; here any status
                    // outside 200..299, such as a 302 or a 403, takes the error path.
                    if (!raw.isSuccessful()) {
                        response.c = raw;
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    if (mode != null && mode != CacheMode.NO_CACHE) {
                        g.i.a.g.b.b_2.a.put(key, new g.i.a.g.a.Entry(System.currentTimeMillis(), raw.code(),
                                type == null ? null : type.toString(), bytes));
                    }
                }
                response.c = raw;
                response.d = fromCache;
                response.a = callback.g(raw);
            } catch (Throwable e) {
                response.b = e;
            }
            final boolean cache = fromCache;
            okGo.mainHandler().post(() -> deliver(response, cache));
        }

        private void deliver(g.i.a.i.a response, boolean fromCache) {
            okGo.running.remove(this);
            if (canceled) {
                return;
            }
            try {
                if (response.b != null) {
                    callback.c(response);
                } else if (fromCache) {
                    callback.h(response);
                } else {
                    callback.d(response);
                }
            } finally {
                callback.a();
            }
        }

        private Response send(okhttp3.Request request) throws IOException {
            OkHttpClient base = client != null ? client : okGo.client();
            OkHttpClient sending = base.newBuilder().addInterceptor(HostRedirect.INSTANCE).build();
            int retries = retryCount >= 0 ? retryCount : okGo.e;
            for (int attempt = 0; ; attempt++) {
                if (canceled) {
                    throw new IOException("Canceled");
                }
                call = sending.newCall(request);
                try {
                    return call.execute();
                } catch (IOException e) {
                    // OkGo retries only after a socket timeout; here any IOException from
                    // execute() is retried, so with retries = 2 a refused connection is tried
                    // three times (attempts 0, 1 and 2) before the error is thrown.
                    if (canceled || attempt >= retries) {
                        throw e;
                    }
                }
            }
        }

        private boolean isValid(CacheMode mode, g.i.a.g.a.Entry cached) {
            long now = System.currentTimeMillis();
            if (mode == CacheMode.VALID_FOR_TODAY) {
                Calendar then = Calendar.getInstance();
                then.setTimeInMillis(cached.time);
                Calendar today = Calendar.getInstance();
                return then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            }
            g.i.a.c.a.h_2<T> policy = cachePolicy != null ? cachePolicy : new g.i.a.c.a.h_2<>(Request.this);
            long expire = cacheTime != Long.MIN_VALUE ? cacheTime : okGo.g_4;
            return !policy.a(cached.time, expire, now);
        }
    }

    /** The okhttp request: headers, the params with OkGo's common ones, and the body. */
    protected okhttp3.Request build() {
        HttpParams all = new HttpParams();
        all.put(g.i.a.a.b.a.d);
        all.put(params);
        HttpMethod method = getMethod();
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        RequestBody body = null;
        if (!method.hasBody() || content != null) {
            for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    urlBuilder.addQueryParameter(e.getKey(), value);
                }
            }
            if (content != null) {
                body = RequestBody.create(content, contentType);
            }
        } else if (!all.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            all.urlParamsMap.forEach((k, values) -> values.forEach(v -> multipart.addFormDataPart(k, v)));
            all.fileParamsMap.forEach((k, files) -> files.forEach(f -> multipart.addFormDataPart(k, f.getName(),
                    RequestBody.create(f, guessType(f.getName())))));
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            all.urlParamsMap.forEach((k, values) -> values.forEach(v -> form.add(k, v)));
            body = form.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).method(method.name(), body);
        // Only headers set on this request are sent; OkGo's request also starts out with its
        // common headers and default Accept-Language and User-Agent, which this build never adds.
        headers.headersMap.forEach(builder::header);
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        return builder.build();
    }

    // OkGo looks a file's type up in the platform's file-name map; this guess knows only .png,
    // .jpg and .jpeg, so a file such as report.pdf is sent as application/octet-stream.
    private static MediaType guessType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return MediaType.get("image/png");
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return MediaType.get("image/jpeg");
        }
        return MediaType.get("application/octet-stream");
    }
}
