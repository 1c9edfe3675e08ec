/*
 * String request for blocking callers: it is built with a RequestFuture, so BaseRequest hands
 * results and errors to that future, and the caller waits on the future for the decoded body text.
 */
package app.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.velviria.base.http.HttpRequest;

import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.net.AbstractResponseListener;

import com.android.volley.Cache;
import com.android.volley.toolbox.RequestFuture;

public class SyncStringRequest extends BaseRequest<String> {

    public SyncStringRequest(HttpRequest httpRequest, RequestFuture<String> future) {
        super(httpRequest, future);
    }

    // parses the network response
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        if (listener != null) {
            // the listener is expected to be an AbstractResponseListener
            AbstractResponseListener<String> abstractListener = (AbstractResponseListener<String>) listener;
        }

        // decodeBody signals a read or gunzip failure with the literal ParseError, turned here
        // into a Volley error that deliverError passes to the future.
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
