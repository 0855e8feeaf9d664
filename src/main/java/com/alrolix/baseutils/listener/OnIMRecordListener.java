/*
 * Callback for a finished recording: the file path and a seconds value as text.
 */
package com.alrolix.baseutils.listener;

public interface OnIMRecordListener {

    void onIMRecordSucceed(String path, String second);
}
