/*
 * Typed request callback: success gets a message, headers and a T bean, and failure gets an
 * ApiException.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

public interface HttpNewListener<T> {

    void HttpSucceed(String message, Headers headers, T bean);

    void HttpFail(ApiException e);
}
