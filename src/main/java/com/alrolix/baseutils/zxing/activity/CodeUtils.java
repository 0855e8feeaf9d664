package com.alrolix.baseutils.zxing.activity;

import android.graphics.Bitmap;

/**
 * QR code scanning results.
 */
public class CodeUtils {

    /** The outcome of one scan: the decoded text (and the frame it came from), or a failure. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
