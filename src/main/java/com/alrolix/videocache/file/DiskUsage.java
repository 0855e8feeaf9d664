/*
 * Callback that receives a file to record its use, and may fail with IOException.
 */
package com.alrolix.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {
  void touch(File file) throws IOException;
 }
