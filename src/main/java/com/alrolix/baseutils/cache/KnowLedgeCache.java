package com.alrolix.baseutils.cache;

import android.text.TextUtils;

import java.io.File;

/**
 * File cache for knowledge items. The file name is the last path segment of a URL, and the files
 * are kept under the "know_ledge" directory.
 */
public class KnowLedgeCache {
    /**
     * The url goes through the same getName rule as getFile, so for the same URL both
     * methods point at the same path.
     */
    public static File createFile(String url) {
        File file = new File(getCachePath(), getName(url));
        return file;
    }
    public static boolean isExist(String url) {
        File file = getFile(url);
        return file.exists();
    }

    public static boolean deleteFile(String url) {
        File file = getFile(url);
        return file.delete();
    }

    /**
     * Takes the text after the last '/': "a/b/c.pdf" gives "c.pdf". Null, empty or "/" gives "",
     * and then the file resolves to the cache directory itself.
     */
    private static String getName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] urlSplit = url.split("/");
        if (urlSplit.length == 0) {
            return "";
        }
        return urlSplit[urlSplit.length - 1];
    }


    public static File getCachePath() {
        return FileUtils.getAlrolixFile("know_ledge");
    }

    /**
     * The path is built by formatting a string rather than with the File(parent, child) form used
     * in createFile.
     */
    public static File getFile(String url) {
        return new File(String.format("%s/%s", getCachePath().toString(), getName(url)));
    }
}
