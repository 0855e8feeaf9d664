/*
 * POST request; params form a form body unless upJson supplies JSON.
 */
package com.alrolix.http.request;

/**
 * A POST request.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
