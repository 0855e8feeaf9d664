/*
 * Singleton not-prepared state carrying the SDK_NOT_CONFIGURED reason. Equality is by type, so any
 * instance matches another and the fixed hashCode stays consistent.
 */
package org.app.settings;

import io.norvomex.sdk.external.request.NotPreparedReason;

public final class SDKNotConfigured extends NotPreparedState {
    public static final SDKNotConfigured INSTANCE = new SDKNotConfigured();

    public SDKNotConfigured() {
        // The reason is fixed here and never varies per instance.
        super(NotPreparedReason.SDK_NOT_CONFIGURED);
    }

    @Override
    public final int hashCode() {
        return 1124114076;
    }

    @Override
    public final String toString() {
        return "SDKNotConfigured";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof SDKNotConfigured;
    }
}
