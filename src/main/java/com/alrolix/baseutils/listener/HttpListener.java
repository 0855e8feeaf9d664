package com.alrolix.baseutils.listener;

import okhttp3.Headers;

/**
 * Superseded by HttpNewListener; the int requestCode identifies which request finished.
 */
@Deprecated
public interface HttpListener {

    <T> void HttpSucceed(int requestCode, String message, Headers headers, T bean);
    void HttpFail(int requestCode);
}
