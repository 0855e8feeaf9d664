package com.alrolix.baseutils.cache;

import com.alrolix.baseutils.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;

/** The app's own folders (records, avatars, knowledge downloads) and file helpers. */
public class FileUtils {

    /** The folder with this name under the app's files (external when there is one), made if missing. */
    public static File getAlrolixFile(String name) {
        File root = BaseApplication.getInstance().getExternalFilesDir(null);
        if (root == null) root = BaseApplication.getInstance().getFilesDir();
        File dir = new File(root, name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Deletes a file, or a folder with all it holds; a missing file is left alone. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }

    /** A size in bytes as text: 512 gives "512B", 2048 gives "2.00KB", then MB and GB. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024d) + "KB";
        if (size < 1024 * 1024 * 1024) return df.format(size / 1048576d) + "MB";
        return df.format(size / 1073741824d) + "GB";
    }
}
