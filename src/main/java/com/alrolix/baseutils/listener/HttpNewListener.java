package com.alrolix.baseutils.listener;

import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * Typed HTTP callback; a failure arrives as an ApiException.
 */
public interface HttpNewListener<T> {

    void HttpSucceed(@NotNull String message, Headers headers, T bean);

    void HttpFail(ApiException e);
}
