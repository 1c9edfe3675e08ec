/*
 * Part of the stand-in server (stubs/standin/server): the one redirect of the app's fixed *.example
 * hosts. When the setting "standin.server" is set, a request for one of those hosts goes to that
 * server instead, with the original host in the header X-Original-Host: okhttp's requests through
 * this interceptor (the okgo stand-in puts it on every client it sends with), and every
 * java.net.URL connection (Volley, Glide) through the URL stream handlers that install() sets.
 * Without the setting, requests go where the app sends them.
 */
package standin.server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HostRedirect implements Interceptor {

    public static final HostRedirect INSTANCE = new HostRedirect();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(redirect(chain.request()));
    }

    public static Request redirect(Request request) {
        String server = System.getProperty(StandInServer.SETTING);
        HttpUrl url = request.url();
        if (server == null || !url.host().endsWith(".example")) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl moved = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(moved).header("X-Original-Host", url.host()).build();
    }

    /**
     * Sets the JVM's URL stream handlers for http and https (once: a second call, as from another
     * Robolectric sandbox, finds them set and leaves them). They open every connection with the
     * JVM's own handlers, moving a URL of an *.example host to the stand-in server first.
     */
    static void install() {
        try {
            // URLs made before the factory is set keep the JVM's own handlers, and hand them on
            // to the URLs made from them.
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) || "https".equals(protocol)
                    ? new Handler("http".equals(protocol) ? http : https, http) : null);
        } catch (Error | MalformedURLException alreadySet) {
            // set by an earlier start
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL own;
        private final URL http;

        Handler(URL own, URL http) {
            this.own = own;
            this.http = http;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            String server = System.getProperty(StandInServer.SETTING);
            if (server == null || !url.getHost().endsWith(".example")) {
                URL same = new URL(own, url.toExternalForm());
                return proxy == null ? same.openConnection() : same.openConnection(proxy);
            }
            URLConnection connection = new URL(http, server + url.getFile()).openConnection();
            connection.setRequestProperty("X-Original-Host", url.getHost());
            return connection;
        }

        @Override
        protected int getDefaultPort() {
            return own.getDefaultPort();
        }
    }
}
