/*
 * String request for callers that use a ResponseListener: it goes through BaseRequest's listener
 * constructor, decodeBody turns its body into text, and a successful parse is handed with cache
 * metadata to Volley, which then calls deliverResponse on the listener.
 */
package app.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.velviria.base.http.HttpRequest;

import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.net.AbstractResponseListener;
import app.net.ResponseListener;

import com.android.volley.Cache;

public class ListenerStringRequest extends BaseRequest<String> {

    public ListenerStringRequest(HttpRequest httpRequest, ResponseListener<String> listener) {
        super(httpRequest, listener);
    }

    // parses the network response
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        if (listener != null) {
            // the listener is expected to be an AbstractResponseListener
            AbstractResponseListener<String> abstractListener = (AbstractResponseListener<String>) listener;
        }

        // decodeBody signals a read or gunzip failure with the literal ParseError, which is mapped
        // here to a Volley error so that deliverError reports it to the listener.
        String responseStatus = decodeBody(networkResponse);
        if (responseStatus.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        // The cache entry is derived from the response headers, so Volley's caching of this
        // response follows the server's cache headers.
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(responseStatus, cacheEntry);
    }
}
