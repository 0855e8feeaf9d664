/*
 * Carries the state of one download from the download thread to broadcast receivers. The URL and
 * file path are fixed at construction, while size, bytes written and status are changed in place
 * before each send.
 */
package com.alrolix.baseutils.download;

import java.io.Serializable;

/**
 * State of one download, broadcast under the task's action in the "sample_download_extra" extra:
 * status 44 while loading (downloadLocation of size bytes written), 45 paused, 46 done, 47 failed.
 */
public class FileInfo implements Serializable {
    private final String downloadUrl;
    private final String filePath;
    /**
     * Total bytes expected. It is negative when the server sent no length, so progress cannot be
     * computed from it.
     */
    private long size;
    /**
     * Bytes in the file counted from its start, including any part kept from an earlier run.
     */
    private long downloadLocation;
    private int downloadStatus;

    public FileInfo(String downloadUrl, String filePath) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        // Reads as url, status, written/size, e.g. "u 44 1000/1500".
        return downloadUrl + " " + downloadStatus + " " + downloadLocation + "/" + size;
    }
}
