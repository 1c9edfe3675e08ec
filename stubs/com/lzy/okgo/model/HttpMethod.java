/*
 * Stand-in for OkGo's HttpMethod (com.lzy.okgo, not served): toString() is the request line's
 * method, which the app signs.
 */
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, DELETE;

    public boolean hasBody() {
        return this != GET;
    }
}
