/*
 * Shared ServerEndpoint built from fp through the one-argument constructor, like
 * FlagConfigEndpoint.
 */
package org.app.settings;

/** This is the endpoint used by the Web View. */
public final class WebViewEndpoint extends ServerEndpoint {
    public static final WebViewEndpoint instance = new WebViewEndpoint();

    public WebViewEndpoint() { super("fp"); }

    /**
     * All WebViewEndpoint objects compare equal, consistent with the constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewEndpoint)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 533221720;
    }

    @Override public final String toString() {
        return "WebViewEndpoint";
    }
}
