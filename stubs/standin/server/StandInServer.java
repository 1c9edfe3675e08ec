/*
 * Stand-in for the maker's servers, which can't be had: one small HTTP server on loopback with
 * in-memory data. It answers the endpoints the app's jobs call and computes its answers from what
 * it is sent. Each area of the app registers its own routes (see AREAS). start() sets the setting
 * "standin.server" (a system property) that points the app's fixed *.example hosts at this server:
 * HostRedirect sends every HTTP client's requests for those hosts here (okhttp's through its
 * interceptor, java.net.URL's through the URL stream handlers that start() sets), with the original
 * host in X-Original-Host.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StandInServer {

    /** The setting that HostRedirect reads: base URL of the running stand-in server. */
    public static final String SETTING = "standin.server";

    /** Each area's routes; an area adds itself here. */
    private static final List<Consumer<StandInServer>> AREAS = List.of(
            AuthRoutes::register,
            PalmRoutes::register,
            OrderRoutes::register,
            ReportRoutes::register,
            StartRoutes::register,
            TrackerRoutes::register
    );

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyString() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (empty when the body is not one). */
        public JSONObject json() {
            try {
                return new JSONObject(bodyString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        /** Query parameters and, for a form body, its fields. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                all.putAll(parseQuery(bodyString()));
            }
            return all;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String json) {
            return json(200, json);
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final String pathPrefix;
        final Handler handler;

        Route(String method, String host, String pathPrefix, Handler handler) {
            this.method = method;
            this.host = host;
            this.pathPrefix = pathPrefix;
            this.handler = handler;
        }
    }

    private static StandInServer running;

    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Every request received, in order (method, host and path), for a run or a test to read back. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
    }

    /** Starts the server (once per JVM), registers every area's routes and sets the setting. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (Consumer<StandInServer> area : AREAS) {
                area.accept(running);
            }
            running.server.start();
            HostRedirect.install();
        }
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds a route: method ("GET", "POST", ... or "*"), the original host ("*" for any) and a path
     * prefix. The longest matching prefix wins.
     */
    public void route(String method, String host, String pathPrefix, Handler handler) {
        routes.add(new Route(method, host, pathPrefix, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String host = headers.getOrDefault("x-original-host", "");
            String path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Request request = new Request(exchange.getRequestMethod(), host, path,
                    parseQuery(rawQuery == null ? "" : rawQuery), headers, readAll(exchange.getRequestBody()));
            received.add(request.method + " " + host + path);
            Route best = null;
            for (Route r : routes) {
                if ((r.method.equals("*") || r.method.equalsIgnoreCase(request.method))
                        && (r.host.equals("*") || r.host.equalsIgnoreCase(host))
                        && path.startsWith(r.pathPrefix)
                        && (best == null || r.pathPrefix.length() > best.pathPrefix.length())) {
                    best = r;
                }
            }
            Reply reply;
            try {
                reply = best == null ? Reply.json(404, "{\"status\":404,\"msg\":\"no route\"}") : best.handler.handle(request);
            } catch (Exception e) {
                reply = Reply.json(500, JSONObject.quote(String.valueOf(e)));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
