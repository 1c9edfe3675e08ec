package app.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.velviria.base.http.HttpRequest;

import d.a0.u;

import app.net.AbstractResponseListener;
import app.net.ResponseListener;

import g.b.c.a.a_2;
import g.b.c.i_2;

public class ListenerStringRequest extends BaseRequest<String> {

    public ListenerStringRequest(HttpRequest httpRequest, ResponseListener<String> listener) {
        super(httpRequest, listener);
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
