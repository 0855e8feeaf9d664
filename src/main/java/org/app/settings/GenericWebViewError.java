/*
 * Singleton WebView error event that passes a name, WARNING level and fetch-error label to
 * WebViewEvent.
 */
package org.app.settings;

public final class GenericWebViewError extends WebViewEvent {
    public static final GenericWebViewError INSTANCE = new GenericWebViewError();

    public GenericWebViewError() {
        super("WebViewError", LogLevel.WARNING, "InterrogationFetchError");
    }

    @Override
    public final int hashCode() {
        return -1931007687;
    }

    @Override
    public final String toString() {
        return "Error";
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is by type, so every GenericWebViewError matches and shares the fixed hash
        // code.
        if (this == other) {
            return true;
        }
        return other instanceof GenericWebViewError;
    }
}
