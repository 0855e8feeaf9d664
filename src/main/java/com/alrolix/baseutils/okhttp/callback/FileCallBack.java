/*
 * Streams a response body to disk for the legacy callback. It writes to a .tmp file and renames it
 * into place only after the stream is fully read. It runs where parseNetworkResponse runs, off the
 * main thread, and posts each progress update to the main thread through OkHttpUtils.
 */
package com.alrolix.baseutils.okhttp.callback;

import com.alrolix.baseutils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body to destFileDir/destFileName (through a temporary file) and gives the
 * file; progress is reported on the main thread.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        // The result is ignored. If the directory cannot be made, opening the temp file fails
        // instead.
        dir.mkdirs();
        File tmp = new File(dir, destFileName + ".tmp");
        File file = new File(dir, destFileName);
        // -1 when the length is unknown.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Fraction done, e.g. 4096 of 8192 bytes gives 0.5. With an unknown or zero total
                // it stays 0.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                // Captures the per-chunk values, so each posted update reports the state at that
                // chunk even though it runs later.
                OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
            }
        }
        // Renaming only after the stream closes keeps a partial download out of destFileName. A
        // failed rename throws and leaves the .tmp file behind.
        if (!tmp.renameTo(file)) throw new java.io.IOException("Cannot save " + file);
        return file;
    }
}
