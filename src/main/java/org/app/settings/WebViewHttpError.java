/*
 * Singleton WebView HTTP-error event that shares GenericWebViewError's WARNING level and
 * fetch-error label, differing only in its name and toString.
 */
package org.app.settings;

public final class WebViewHttpError extends WebViewEvent {
    public static final WebViewHttpError INSTANCE = new WebViewHttpError();

    public WebViewHttpError() {
        super("WebViewErrorHttp", LogLevel.WARNING, "InterrogationFetchError");
    }

    @Override
    public final int hashCode() {
        return 108028257;
    }

    @Override
    public final String toString() {
        return "ErrorHttp";
    }

    @Override
    public final boolean equals(Object other) {
        // Only WebViewHttpError instances compare equal, so it never matches GenericWebViewError
        // despite the shared label.
        if (this == other) {
            return true;
        }
        return other instanceof WebViewHttpError;
    }
}
