package com.alrolix.baseutils.okhttp.request;

import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.okhttp.builder.OkHttpRequestBuilder;
import com.alrolix.baseutils.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a built request asynchronously. A non-2xx answer is reported to onError with the response
 * body as the exception message (callers read its JSON "message"/"code").
 */
public class RequestCall {
    private final OkHttpRequestBuilder builder;
    private Call call;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public Call getCall() {
        return call;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = 0;
        Request request;
        try {
            request = builder.toRequest();
        } catch (Exception e) {
            if (callback != null) utils.runOnMain(() -> callback.onError(null, e, id));
            return;
        }
        call = utils.getOkHttpClient().newCall(request);
        if (callback != null) callback.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) utils.runOnMain(() -> {
                    callback.onError(c, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) throw new IOException("Canceled");
                    if (!response.isSuccessful()) {
                        String body = response.body() == null ? "" : response.body().string();
                        throw new IOException(body.isEmpty() ? "request failed, response code is " + response.code() : body);
                    }
                    final T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    if (callback != null) utils.runOnMain(() -> {
                        callback.onResponse(result, response.headers(), id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    if (callback != null) utils.runOnMain(() -> {
                        callback.onError(c, e, id);
                        callback.onAfter(id);
                    });
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }
}
