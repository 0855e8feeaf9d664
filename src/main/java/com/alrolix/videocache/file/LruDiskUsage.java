package com.alrolix.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Marks a touched cache file as the newest, then deletes the oldest files of its folder until
 * accept() takes the folder's total size and count.
 */
public abstract class LruDiskUsage implements DiskUsage {

  @Override
  public void touch(File file) throws IOException {
    if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
      throw new IOException("Error touching file " + file);
    }
    File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
    if (files == null) {
      return;
    }
    Arrays.sort(files, Comparator.comparingLong(File::lastModified));
    long totalSize = 0;
    for (File f : files) {
      totalSize += f.length();
    }
    int totalCount = files.length;
    for (File f : files) {
      if (accept(f, totalSize, totalCount)) {
        break;
      }
      long size = f.length();
      if (f.delete()) {
        totalSize -= size;
        totalCount--;
      }
    }
  }

  protected abstract boolean accept(File file, long totalSize, int totalCount);
}
