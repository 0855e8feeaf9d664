package com.alrolix.http.cache.model;

/**
 * How a request uses the disk cache.
 */
public enum CacheMode {
    /** Network only; nothing is read or written. */
    NO_CACHE,
    /** Cache only; an error when nothing (unexpired) is cached. */
    ONLYCACHE,
    /** The cached result first (if any), then the network result if it differs; the latter is cached. */
    CACHEANDREMOTEDISTINCT
}
