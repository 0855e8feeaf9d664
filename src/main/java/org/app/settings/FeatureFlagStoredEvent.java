/*
 * Singleton VERBOSE feature-flag event named "FeatureFlagStored" with the description
 * "RemoteConfigStored".
 */
package org.app.settings;

public final class FeatureFlagStoredEvent extends FeatureFlagEvent {

    public static final FeatureFlagStoredEvent INSTANCE = new FeatureFlagStoredEvent();

    public FeatureFlagStoredEvent() {
        super("FeatureFlagStored", "RemoteConfigStored");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the class, consistent with the fixed hash.
        return this == obj || (obj instanceof FeatureFlagStoredEvent);
    }

    @Override
    public final int hashCode() {
        return -747683653;
    }

    @Override
    public final String toString() {
        return "Stored";
    }
}
