/*
 * PUT request; params form a form body unless upJson supplies JSON.
 */
package com.alrolix.http.request;

/**
 * A PUT request.
 */
public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
