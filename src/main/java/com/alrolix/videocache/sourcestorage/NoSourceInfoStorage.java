/*
 * SourceInfoStorage that keeps nothing: get always returns null, and put and release do nothing,
 * so callers must handle a missing entry.
 */
package com.alrolix.videocache.sourcestorage;

import com.alrolix.videocache.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {

  @Override
  public SourceInfo get(String url) {
    return null;
  }

  @Override
  public void put(String url, SourceInfo sourceInfo) {
    // do nothing
  }

  @Override
  public void release() {
    // do nothing
  }
}
