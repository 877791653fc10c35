// Stand-in for OkGo 3's CacheMode (not served by any registry): the stand-in caches nothing.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
