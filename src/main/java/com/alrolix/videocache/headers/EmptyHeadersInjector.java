/*
 * HeaderInjector that returns a new empty map for every URL, so no headers are added.
 */
package com.alrolix.videocache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersInjector implements HeaderInjector {
  @Override
  public Map<String, String> addHeaders(String url) {
    return new HashMap<>();
  }
}
