/*
 * Downloads files on background threads, each resuming from the current length of its target file.
 * addTask and pauseTask only queue requests; submit applies them in order, starting a thread for a
 * URL that is not already running, or clearing a URL's running mark to pause it. The running set
 * says whether a URL should keep going, and the active set says a thread still owns that URL. A
 * download thread checks running before writing each chunk and gives up its active mark when told
 * to stop. Progress goes out as broadcasts carrying one FileInfo that is updated in place.
 */
package com.alrolix.baseutils.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files in the background: tasks are queued with addTask/pauseTask and run by submit.
 * A download resumes from what its file already holds and broadcasts a FileInfo under the task's
 * action as it goes (see FileInfo for the statuses).
 */
public class DownloadHelper {
    public static final int STATUS_LOADING = 44, STATUS_PAUSE = 45, STATUS_COMPLETE = 46, STATUS_FAIL = 47;

    private static DownloadHelper instance;
    /**
     * Queued requests as {Boolean start, url, File, action}. The list is emptied at the end of
     * each submit.
     */
    private final List<Object[]> requests = new ArrayList<>();
    /**
     * URLs that should keep downloading. Removing one asks its thread to stop before its next
     * write.
     */
    private final Set<String> running = ConcurrentHashMap.newKeySet();
    /**
     * URLs still owned by a live download thread. It is only read or changed together with running
     * under the lock on this set, so the two never disagree mid-check.
     */
    private final Set<String> active = ConcurrentHashMap.newKeySet();

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) instance = new DownloadHelper();
        return instance;
    }

    public DownloadHelper addTask(String url, File file, String action) {
        requests.add(new Object[]{true, url, file, action});
        return this;
    }

    public DownloadHelper pauseTask(String url, File file, String action) {
        requests.add(new Object[]{false, url, file, action});
        return this;
    }

    public void submit(Context context) {
        Context app = context.getApplicationContext();
        for (Object[] r : requests) {
            String url = (String) r[1];
            synchronized (active) {
                // A pause only clears the running mark. The thread notices on its next chunk and
                // sends STATUS_PAUSE itself.
                if (!(Boolean) r[0]) {
                    running.remove(url);
                } else if (running.add(url) && active.add(url)) {
                    new Thread(() -> download(app, url, (File) r[2], (String) r[3])).start();
                }
            }
        }
        requests.clear();
    }

    private void download(Context context, String url, File file, String action) {
        FileInfo info = new FileInfo(url, file.getAbsolutePath());
        boolean paused = false;
        try {
            // The bytes already on disk are the resume point, requested with a Range header.
            long done = file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
            int code = connection.getResponseCode();
            // 416 means the requested range starts at or beyond the end of the resource, so the
            // existing file is reported complete at its current length.
            if (done > 0 && code == 416) {
                info.setSize(done);
                info.setDownloadLocation(done);
                send(context, action, info, STATUS_COMPLETE);
                return;
            }
            // Any reply other than 206 carries the whole body from the start, so writing restarts
            // at offset 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
            long length = connection.getContentLengthLong();
            // An unknown (negative) length is kept as is. Otherwise the total is resumed bytes
            // plus bytes sent, e.g. 1000 on disk plus 500 sent gives 1500.
            info.setSize(length < 0 ? length : done + length);
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(done);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each write, so on a pause the chunk just read is dropped and
                    // the file ends at the last byte written, which is where the next run resumes.
                    if (stopIfPaused(url)) {
                        paused = true;
                        send(context, action, info, STATUS_PAUSE);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.setDownloadLocation(done);
                    send(context, action, info, STATUS_LOADING);
                }
            }
            send(context, action, info, STATUS_COMPLETE);
        } catch (Exception e) {
            send(context, action, info, STATUS_FAIL);
        } finally {
            // A paused thread already left active in stopIfPaused. It must not clear running,
            // which a later start may have set again.
            if (!paused) {
                synchronized (active) {
                    running.remove(url);
                    active.remove(url);
                }
            }
        }
    }

    /**
     * Returns false while the URL is still marked running. Otherwise it releases the active mark
     * under the same lock submit uses and returns true.
     */
    private boolean stopIfPaused(String url) {
        synchronized (active) {
            if (running.contains(url)) return false;
            active.remove(url);
            return true;
        }
    }

    private static void send(Context context, String action, FileInfo info, int status) {
        info.setDownloadStatus(status);
        context.sendBroadcast(new Intent(action).putExtra("sample_download_extra", info));
    }
}
