/*
 * Turns every failure a request can meet into one exception type with a numeric code, a text for
 * the user and the raw text. fromResponse reads an error body, and handleException sorts other
 * throwables by class, passing an ApiException through unchanged.
 */
package com.alrolix.http.exception;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * A failed request: code is the server's "code" (or the HTTP status, or a local code), message the
 * text to show, realMessage the raw text (e.g. "Canceled" when the request was cancelled).
 */
public class ApiException extends Exception {
    /**
     * Local codes, used when neither the server nor an HTTP status supplies one.
     */
    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int REQUEST_CANCEL = 1009;

    private final int code;
    private String message;
    private String realMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // A null throwable leaves both messages null; super(throwable) still keeps any non-null
        // throwable as the cause.
        this.message = throwable == null ? null : throwable.getMessage();
        this.realMessage = message;
    }

    public ApiException(int code, String message) {
        this(code, message, message);
    }

    public ApiException(int code, String message, String realMessage) {
        // Throwable's own detail gets realMessage, while getMessage returns message.
        super(realMessage);
        this.code = code;
        this.message = message;
        this.realMessage = realMessage;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getRealMessage() {
        return realMessage;
    }

    /**
     * For example, a timeout shows as "Network timeout, please try again(code:1006)".
     */
    public String getDisplayMessage() {
        return message + "(code:" + code + ")";
    }

    /**
     * Turns a non-2xx response into an ApiException: a body {"code","message"} gives that code
     * (a numeric string counts) and message; otherwise the HTTP status and reason.
     */
    public static ApiException fromResponse(int status, String reason, String body) {
        // Example: status 400, reason "Bad Request" and body {"code":"4001","message":"Invalid"}
        // give 4001 and "Invalid". A plain-text body keeps 400 and that text, and a blank body
        // falls back to the reason.
        int code = status;
        String msg = body != null && !body.trim().isEmpty() ? body : reason;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("message")) msg = json.optString("message");
            String c = json.optString("code", "");
            // A non-numeric code throws here and leaves the status as the code, but a message read
            // just before is kept.
            if (!c.isEmpty()) code = Integer.parseInt(c.trim());
        } catch (Exception ignored) {
        }
        return new ApiException(code, msg);
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            String body = null;
            try {
                if (he.response() != null && he.response().errorBody() != null) body = he.response().errorBody().string();
            } catch (IOException ignored) {
            }
            return fromResponse(he.code(), he.message(), body);
        }
        String raw = e == null ? null : e.getMessage();
        // Cancelled calls are IOExceptions, so this test must come before the timeout and network
        // branches.
        if (e instanceof IOException && ("Canceled".equals(raw) || "Socket closed".equals(raw))) {
            return new ApiException(REQUEST_CANCEL, "Canceled", "Canceled");
        }
        // SocketTimeoutException is an IOException too, so it is checked before the general IO
        // branch.
        if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT_ERROR, "Network timeout, please try again", raw);
        }
        if (e instanceof UnknownHostException || e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "Network error, please check your connection", raw);
        }
        return new ApiException(e, UNKNOWN);
    }
}
