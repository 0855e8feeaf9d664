package com.alrolix.http.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * A successful response: the body text and the response headers (kept as name/value pairs so that
 * the result can be cached).
 */
public class ApiResponseResult implements Serializable {
    private String json;
    private List<String> headers = new ArrayList<>();

    public ApiResponseResult() {
    }

    public ApiResponseResult(String json, Headers headers) {
        this.json = json;
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                this.headers.add(headers.name(i));
                this.headers.add(headers.value(i));
            }
        }
    }

    public String getJson() {
        return json;
    }

    public Headers getHeaders() {
        return Headers.of(headers.toArray(new String[0]));
    }
}
