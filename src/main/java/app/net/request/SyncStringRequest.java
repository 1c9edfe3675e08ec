package app.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.velviria.base.http.HttpRequest;

import d.a0.u;

import app.net.AbstractResponseListener;

import g.b.c.a.a_2;
import g.b.c.i_2;
import g.b.c.l.f_2;

public class SyncStringRequest extends BaseRequest<String> {

    public SyncStringRequest(HttpRequest httpRequest, f_2<String> future) {
        super(httpRequest, future);
    }

    // parses the network response
    @Override
    public i_2<String> A(NetworkResponse networkResponse) {
        if (listener != null) {
            // the listener is expected to be an AbstractResponseListener
            AbstractResponseListener<String> abstractListener = (AbstractResponseListener<String>) listener;
        }

        String responseStatus = decodeBody(networkResponse);
        if (responseStatus.equals("ParseError")) {
            return new i_2<>(new ParseError());
        }
        a_2 cacheEntry = u.M0(networkResponse);
        return new i_2<>(responseStatus, cacheEntry);
    }
}
