package com.android.jalvirex.framework.network;

/**
 * Where a cached answer of a request is kept: on disk or in memory; either way the request still
 * goes out and the cache is updated with its answer.
 */
public enum CacheType {
    DISKANDUPDATE,
    MEMORYANDUPDATE
}
