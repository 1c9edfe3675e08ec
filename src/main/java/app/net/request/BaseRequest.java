/*
 * Adapts an HttpRequest description to a Volley Request, reading the URL, method, params, headers,
 * content type, priority and retry policy from httpRequest.builder on demand. Each request is
 * built for one of two delivery styles: an asynchronous ResponseListener, or a RequestFuture for
 * blocking callers. deliverResponse and deliverError route results to whichever of the two is set.
 * Subclasses implement parseNetworkResponse and can use decodeBody to get the body text, gunzipped
 * when the server says so; its literal "ParseError" return is the failure signal they check.
 * Errors sent to a listener become an ApiError built from the server's JSON body when possible.
 */
package app.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velviria.base.http.HttpRequest;

import app.net.ResponseListener;
import app.net.error.ApiError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.RequestFuture;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> extends Request<T> {

    public ResponseListener<T> listener;
    public HttpRequest httpRequest;
    public RequestFuture<T> future;

    public BaseRequest(HttpRequest httpRequest, ResponseListener<T> listener) {
        // The Volley error listener is passed as null because errors go through the overridden
        // deliverError instead.
        super(httpRequest.builder.method, httpRequest.builder.url, null);
        this.httpRequest = httpRequest;
        this.listener = listener;

        // Must follow the httpRequest assignment because the overridden getRetryPolicy reads
        // httpRequest.builder; this copies the builder's policy into Volley's own retry-policy
        // field.
        setRetryPolicy(getRetryPolicy());
    }

    public BaseRequest(HttpRequest httpRequest, RequestFuture<T> future) {
        super(httpRequest.builder.method, httpRequest.builder.url, null);
        this.httpRequest = httpRequest;
        this.future = future;

        setRetryPolicy(getRetryPolicy());
    }

    // Request URL; for GET requests the params are appended as a query string
    @Override
    public String getUrl() {
        try {
            // method 0 is GET
            if (getMethod() == 0
                    && getParams() != null && getParams().size() > 0) {

                String encodedParams = encodeParams();
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(encodedParams)) {
                    if (!httpRequest.builder.url.endsWith("?")) {
                        builder.append("?");
                    }
                    builder.append(encodedParams);
                }
                return httpRequest.builder.url + builder.toString();
            }
        } catch (AuthFailureError ignored) {
        }
        return httpRequest.builder.url;
    }

    // content type
    @Override
    public String getBodyContentType() {
        return httpRequest.builder.contentType;
    }

    // params
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return httpRequest.builder.params;
    }

    // headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return httpRequest.builder.headers;
    }

    // priority
    @Override
    public Priority getPriority() {
        // Converts the builder's priority enum to Volley's by constant name, so both enums need
        // matching names or valueOf throws IllegalArgumentException.
        return Priority.valueOf(httpRequest.builder.priority.name());
    }

    // retry policy
    @Override
    public DefaultRetryPolicy getRetryPolicy() {
        return httpRequest.builder.retryPolicy;
    }

    // delivers a successful response
    @Override
    public void deliverResponse(T response) {

        // Each constructor sets only one of listener and future, so normally just one of these
        // branches runs; the listener gets onSuccess and then onFinish.
        if (listener != null) {
            listener.onSuccess(response);
            listener.onFinish();
        }

        if (future != null) {
            future.onResponse(response);
        }
    }

    // delivers an error
    @Override
    public void deliverError(VolleyError volleyError) {
        // A future receives the raw VolleyError, and the listener path is skipped.
        if (future != null) {
            future.onErrorResponse(volleyError);
            return;
        }

        if (listener == null) {
            return;
        }

        ApiError apiError;
        // Only errors that carry an HTTP response have a body to read; errors without one fall to
        // the else branch with the fixed fallback message.
        if (volleyError.networkResponse != null) {
            String dataString = new String(volleyError.networkResponse.data);
            // -10000 remains the code when the body has neither a status nor a code integer.
            int code = -10000;
            String errorMsg = "\u7db2\u7d61\u7570\u5e38,\u8acb\u7a0d\u5f8c\u91cd\u8a66!";

            try {
                JSONObject dataObject = new JSONObject(dataString);
                try {
                    // status is tried first, and code only if status is absent or not an int;
                    // example body {"code":401,"msg":"denied"} gives code 401 and message denied.
                    code = dataObject.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        code = dataObject.getInt("code");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                try {
                    // msg is preferred, and success is the second source for the message text.
                    errorMsg = dataObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        errorMsg = dataObject.getString("success");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                apiError = new ApiError(code, errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object keeps whatever code the no-argument ApiError
                // constructor sets and gets only the fallback message.
                apiError = new ApiError();
                apiError.message = "\u7db2\u7d61\u7570\u5e38,\u8acb\u7a0d\u5f8c\u91cd\u8a66!";
            }
        } else {
            apiError = new ApiError();
            apiError.message = "\u7db2\u7d61\u7570\u5e38,\u8acb\u7a0d\u5f8c\u91cd\u8a66!";
        }
        listener.onError(apiError);
        listener.onFinish();
    }

    public String decodeBody(NetworkResponse networkResponse) {
        StringBuilder responseStr = new StringBuilder();
        String header = networkResponse.headers.get("Content-Encoding");
        // Only a Content-Encoding header that contains gzip triggers decompression; other bodies
        // are decoded with the platform default charset.
        if (!TextUtils.isEmpty(header) && header.contains("gzip")) {
            try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(networkResponse.data))) {
                InputStreamReader isr = new InputStreamReader(gis);
                BufferedReader br = new BufferedReader(isr);
                String tempbf;
                // readLine strips line terminators, so a multi-line body comes back joined without
                // newlines.
                while ((tempbf = br.readLine()) != null) {
                    responseStr.append(tempbf);
                }
                br.close();
                isr.close();
                gis.close();
            } catch (IOException e) {
                // Any read or gzip format failure returns the literal ParseError, which subclasses
                // compare against to report a Volley ParseError.
                return "ParseError";
            }
        } else {
            responseStr.append(new String(networkResponse.data));
        }
        return responseStr.toString();
    }

    public String encodeParams() throws AuthFailureError {
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {

            // An entry with a null value is skipped entirely, key included.
            if (entry.getValue() == null) continue;

            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name is rethrown unchecked, which getUrl does not catch
                // because it handles only AuthFailureError.
                throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
            }
            encodedParams.append('&');
        }
        // Each pair is followed by &, so the last character is dropped; example {a=1, b=null, c=2}
        // yields a=1&c=2, and a map of only nulls yields an empty string.
        if (encodedParams.length() > 0) {
            return encodedParams.substring(0, encodedParams.length() - 1);
        } else {
            return encodedParams.toString();
        }
    }
}
