/*
 * Holds the one OkHttpClient that all legacy requests share, plus a main-thread Handler for
 * delivering callbacks. initClient replaces the instance around a given client, and getInstance
 * lazily creates one with a default client if none exists. Request builders are made fresh per
 * call by method, and cancelTag walks the client's dispatcher to cancel calls by tag.
 */
package com.alrolix.baseutils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alrolix.baseutils.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The legacy HTTP client (zhy OkHttpUtils style): one shared OkHttpClient, request builders by
 * method, callbacks on the main thread, cancel by tag.
 */
public class OkHttpUtils {
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        // A null client is replaced by a default OkHttpClient.
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // Replaces any existing instance. Code still holding the old instance keeps using the
            // old client.
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(null);
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void runOnMain(Runnable r) {
        // Posts to the main looper's queue, so r runs later on the main thread even when called
        // from that thread.
        mainHandler.post(r);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    /**
     * Same builder as post(). A raw body comes from calling content() and mediaType() on it.
     */
    public static OkHttpRequestBuilder postString() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder put() {
        return new OkHttpRequestBuilder("PUT");
    }

    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    /** Cancels queued and running requests whose tag equals the given one. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        // Covers both calls waiting in the dispatcher and calls already executing. A call made
        // outside this client is never reached.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
