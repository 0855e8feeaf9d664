package com.alrolix.baseutils.okhttp.callback;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Legacy request callback: parseNetworkResponse runs off the main thread, the rest on it.
 */
public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, Headers headers, int id);
}
