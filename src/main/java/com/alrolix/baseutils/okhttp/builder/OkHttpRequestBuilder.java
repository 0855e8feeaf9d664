/*
 * Collects the parts of one HTTP request and turns them into an OkHttp Request in toRequest. The
 * setters return the builder for chaining, and build wraps it in a RequestCall. The body is chosen
 * in a fixed order: GET puts params in the query and sends no body; for other methods content
 * wins, then any file makes a multipart form, else params become a URL-encoded form.
 */
package com.alrolix.baseutils.okhttp.builder;

import com.alrolix.baseutils.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds one request: params go in the query for GET, else in a form body (multipart when files are
 * added); content() with mediaType() sends a raw body instead.
 */
public class OkHttpRequestBuilder {
    private final String method;
    private String url;
    private Object tag;
    /**
     * Keeps insertion order, so params are sent in the order added. A repeated key keeps its
     * latest value but its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Parallel to files: entry i holds the form key and file name for files.get(i).
     */
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private String content;
    /**
     * Type of the content body unless mediaType() is called.
     */
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        // Merges into the existing params, overwriting any keys already present.
        if (params != null) this.params.putAll(params);
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder addFile(String key, String filename, File file) {
        fileNames.add(new String[]{key, filename});
        files.add(file);
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request toRequest() {
        // Throws for a URL OkHttp cannot parse, before any body is built.
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = null;
        if ("GET".equals(method)) {
            HttpUrl.Builder b = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
            httpUrl = b.build();
        } else if (content != null) {
            body = RequestBody.create(content, mediaType);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are skipped. The file parts follow the params in the order they were
                // added.
                if (e.getValue() != null) mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                mb.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1],
                        RequestBody.create(files.get(i), MediaType.parse("application/octet-stream")));
            }
            body = mb.build();
        } else {
            // With no params this is an empty form, so a non-GET request still carries a body.
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) fb.add(e.getKey(), e.getValue());
            }
            body = fb.build();
        }
        // A null tag is allowed. cancelTag matches requests by comparing against request().tag().
        return new Request.Builder().url(httpUrl).method(method, body).tag(tag).build();
    }
}
