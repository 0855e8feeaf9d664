/*
 * Download states as lowercase word strings: wait, pause, fail and done.
 */
package com.alrolix.baseutils.model;

public class KnowLedgeDownloadStatus {
    public static final String WAIT = "wait";
    public static final String PAUSE = "pause";
    public static final String FAIL = "fail";
    public static final String DONE = "done";
}
