/*
 * Stand-in for OkGo's CacheMode (com.lzy.okgo, not served): the cache modes the app names.
 * NO_CACHE never reads or writes the cache; IF_NONE_CACHE_REQUEST answers from an unexpired cached
 * copy and asks the network only without one; VALID_FOR_TODAY answers from a copy cached today.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST,
    VALID_FOR_TODAY
}
