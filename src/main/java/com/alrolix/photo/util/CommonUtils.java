/*
 * Turns a content uri or a file uri into a File that the app can read directly.
 */
package com.alrolix.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for picked documents.
 */
public class CommonUtils {

    /** Copies the content behind uri into the cache folder (under its display name) and returns the file; null on failure. */
    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null || context == null) return null;
        // A file uri already names a path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        // The fallback name, used when the provider gives no usable display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment, so the copy lands directly in the
                // cache folder; empty names, . and .. are refused.
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) name = displayName;
            }
        } catch (Exception ignored) {
        }
        // A file of the same name already in the cache is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            // Any read or write failure is logged and returns null.
            e.printStackTrace();
            return null;
        }
    }
}
