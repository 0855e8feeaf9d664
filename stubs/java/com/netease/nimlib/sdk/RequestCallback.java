// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): no IM server; messages stay in this process.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
