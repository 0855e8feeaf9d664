package org.app.settings;

/** This event indicates that setting up the Web View failed with an exception. */
public final class SetUpException extends WebViewEvent {
    /**
     * Shared instance. All instances compare equal.
     */
    public static final SetUpException instance = new SetUpException();

    /**
     * WARNING is passed explicitly, which overrides the VERBOSE default.
     */
    public SetUpException() { super("WebViewSetUpException", LogLevel.WARNING, "InterrogationException"); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SetUpException)) return false;
        return true;
    }

    /**
     * A fixed hash that is consistent with equals.
     */
    @Override public final int hashCode() {
        return 1128466977;
    }

    @Override public final String toString() {
        return "SetUpException";
    }
}
