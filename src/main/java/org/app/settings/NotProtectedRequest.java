/*
 * Singleton not-prepared state carrying the reason that the request did not match the configured
 * endpoint.
 */
package org.app.settings;

import io.norvomex.sdk.external.request.NotPreparedReason;

public final class NotProtectedRequest extends NotPreparedState {
    public static final NotProtectedRequest INSTANCE = new NotProtectedRequest();

    public NotProtectedRequest() {
        super(NotPreparedReason.REQUEST_NOT_MATCHED_CONFIGURED_ENDPOINT);
    }

    @Override
    public final int hashCode() {
        return -293305713;
    }

    @Override
    public final String toString() {
        return "NotProtectedRequest";
    }

    @Override
    public final boolean equals(Object other) {
        // Any NotProtectedRequest compares equal, which keeps the constant hashCode consistent
        // even if another instance is created.
        if (this == other) {
            return true;
        }
        return other instanceof NotProtectedRequest;
    }
}
