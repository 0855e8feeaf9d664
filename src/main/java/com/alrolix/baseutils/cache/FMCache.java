package com.alrolix.baseutils.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Downloaded FM audio, kept under the "fm" folder by file name. refreshFMCacheSize keeps at most
 * MAX_FILES of them, dropping the oldest first.
 */
public class FMCache {
    private static final int MAX_FILES = 50;

    public static String getCachePath() {
        return FileUtils.getAlrolixFile("fm").getAbsolutePath();
    }

    public static File getFMFile(String fileName) {
        return new File(getCachePath(), fileName);
    }

    public static boolean isExist(String fileName) {
        return getFMFile(fileName).exists();
    }

    public static void refreshFMCacheSize() {
        File[] files = new File(getCachePath()).listFiles();
        if (files == null || files.length <= MAX_FILES) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }
}
