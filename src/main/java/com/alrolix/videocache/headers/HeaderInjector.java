/*
 * Supplies header names and values to use for a given URL.
 */
package com.alrolix.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
