package com.alrolix.baseutils.utils;

import android.util.Log;

/**
 * Debug logging by topic.
 */
public class LogUtils {
    public static void logChat(String msg) {
        Log.d("AlrolixChat", String.valueOf(msg));
    }

    public static void logFM(String msg) {
        Log.d("AlrolixFM", String.valueOf(msg));
    }

    public static void logTest(String msg) {
        Log.d("AlrolixTest", String.valueOf(msg));
    }

    public static void logHttp(String msg) {
        Log.d("AlrolixHttp", String.valueOf(msg));
    }
}
