/*
 * Shared WebViewEvent named WebViewReturnedFailure at WARNING level, with detail
 * SessionDataNotReturned.
 */
package org.app.settings;

/** This event indicates that the interrogation Web View returned a failure. */
public final class WebViewReturnedFailure extends WebViewEvent {
    public static final WebViewReturnedFailure instance = new WebViewReturnedFailure();

    /**
     * The explicit level overrides the VERBOSE default of the two-argument constructor.
     */
    public WebViewReturnedFailure() { super("WebViewReturnedFailure", LogLevel.WARNING, "SessionDataNotReturned"); }

    /**
     * Any two instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewReturnedFailure)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -272792916;
    }

    @Override public final String toString() {
        return "ReturnedFailure";
    }
}
