package com.alrolix.http.callback;

import com.alrolix.http.exception.ApiException;

/**
 * Request callback, called on the main thread.
 */
public abstract class CallBack<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
