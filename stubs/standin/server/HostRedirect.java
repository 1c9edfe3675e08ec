/*
 * Part of the stand-in server (stubs/standin/server): an okhttp interceptor that the okgo stand-in
 * puts on every client it sends with. When the setting "standin.server" is set, a request for one
 * of the app's fixed *.example hosts goes to that server instead, with the original host in the
 * header X-Original-Host. Without the setting, requests go where the app sends them.
 */
package standin.server;

import java.io.IOException;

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
}
