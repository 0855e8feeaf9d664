/*
 * Defines a callback that receives bytes read so far, the total length and a flag when reading is
 * done.
 */
package com.alrolix.http.body;

public interface ProgressResponseCallBack {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);

}
