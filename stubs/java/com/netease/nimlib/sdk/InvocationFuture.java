// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk;

/** A finished call: setCallback answers at once with the result. */
public class InvocationFuture<T> {
    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) callback.onSuccess(result);
    }
}
