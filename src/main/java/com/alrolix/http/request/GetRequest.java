/*
 * GET request; params become query parameters and upJson bodies are ignored.
 */
package com.alrolix.http.request;

/**
 * A GET request.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
