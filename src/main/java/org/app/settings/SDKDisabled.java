/*
 * Singleton not-prepared state carrying the SDK_DISABLED reason.
 */
package org.app.settings;

import io.norvomex.sdk.external.request.NotPreparedReason;

public final class SDKDisabled extends NotPreparedState {
    /**
     * Shared instance; the public constructor still allows others, which equals treats as the
     * same.
     */
    public static final SDKDisabled INSTANCE = new SDKDisabled();

    public SDKDisabled() {
        super(NotPreparedReason.SDK_DISABLED);
    }

    @Override
    public final int hashCode() {
        return -2000248207;
    }

    @Override
    public final String toString() {
        return "SDKDisabled";
    }

    @Override
    public final boolean equals(Object other) {
        // Compares by type, so all SDKDisabled objects are equal and agree with the constant
        // hashCode.
        if (this == other) {
            return true;
        }
        return other instanceof SDKDisabled;
    }
}
