package com.alrolix.http.callback;

/**
 * CallBack with only onError and onSuccess to implement.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {
}
