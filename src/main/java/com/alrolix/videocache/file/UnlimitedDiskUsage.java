/*
 * DiskUsage that ignores every touch, so it enforces no size limit.
 */
package com.alrolix.videocache.file;

import java.io.File;
import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {
  @Override
  public void touch(File file) throws IOException {
    // do nothing
  }
}
