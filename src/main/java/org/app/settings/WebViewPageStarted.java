/*
 * Shared WebViewEvent named WebViewPageStarted with detail InterrogationResourceCheckpoint.
 */
package org.app.settings;

/** This event indicates that the Web View page has started loading. */
public final class WebViewPageStarted extends WebViewEvent {
    public static final WebViewPageStarted instance = new WebViewPageStarted();

    /**
     * The two-argument WebViewEvent constructor fixes the level at VERBOSE; getLabel returns the
     * detail.
     */
    public WebViewPageStarted() { super("WebViewPageStarted", "InterrogationResourceCheckpoint"); }

    /**
     * All instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewPageStarted)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -851724957;
    }

    @Override public final String toString() {
        return "PageStarted";
    }
}
