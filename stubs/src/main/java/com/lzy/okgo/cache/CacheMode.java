// Stand-in for OkGo 3 (not served): the cache modes this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only (the default). */
    NO_CACHE,
    /** A stored body (if any) goes to onCacheSuccess first, then the network answer to onSuccess. */
    FIRST_CACHE_THEN_REQUEST
}
