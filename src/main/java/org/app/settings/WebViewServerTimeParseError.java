package org.app.settings;

/** This event indicates that the server time returned to the interrogation Web View could not be parsed. */
public final class WebViewServerTimeParseError extends WebViewEvent {
    /**
     * Shared instance. All instances are equal.
     */
    public static final WebViewServerTimeParseError instance = new WebViewServerTimeParseError();

    /**
     * WARNING is passed explicitly, which overrides the VERBOSE default.
     */
    public WebViewServerTimeParseError() { super("WebViewServerTimeParseError", LogLevel.WARNING, "SessionDataParseError"); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewServerTimeParseError)) return false;
        return true;
    }

    /**
     * A fixed hash that is consistent with the type-only equals.
     */
    @Override public final int hashCode() {
        return -340648812;
    }

    @Override public final String toString() {
        return "ServerTimeParseError";
    }
}
