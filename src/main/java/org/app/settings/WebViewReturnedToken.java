/*
 * Shared WebViewEvent named WebViewReturnedToken at INFO level with detail SessionDataReturned,
 * the success counterpart of WebViewReturnedFailure.
 */
package org.app.settings;

/** This event indicates that the interrogation Web View returned a token. */
public final class WebViewReturnedToken extends WebViewEvent {
    public static final WebViewReturnedToken instance = new WebViewReturnedToken();

    public WebViewReturnedToken() { super("WebViewReturnedToken", LogLevel.INFO, "SessionDataReturned"); }

    /**
     * Type-only equality keeps every instance equal, consistent with the fixed hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewReturnedToken)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 2082335643;
    }

    @Override public final String toString() {
        return "ReturnedToken";
    }
}
