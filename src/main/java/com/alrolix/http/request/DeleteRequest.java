/*
 * DELETE request; params go in a form body unless upJson sets JSON.
 */
package com.alrolix.http.request;

/**
 * A DELETE request.
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
