/*
 * Disk usage policy that accepts files while their combined size stays at or below a positive
 * limit.
 */
package com.alrolix.videocache.file;

import java.io.File;

public class TotalSizeLruDiskUsage extends LruDiskUsage {

  private final long maxSize;

  public TotalSizeLruDiskUsage(long maxSize) {
    // Zero or negative limits are rejected here.
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }

  @Override
  protected boolean accept(File file, long totalSize, int totalCount) {
      return totalSize <= maxSize;
  }
}
