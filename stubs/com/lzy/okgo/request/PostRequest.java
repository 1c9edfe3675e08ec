/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo, not served): a POST with a form body, or the JSON
 * text given to upJson (then the params go in the query).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public PostRequest<T> upJson(String json) {
        content = json;
        contentType = MediaType.get("application/json; charset=utf-8");
        return this;
    }
}
