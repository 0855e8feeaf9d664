/*
 * Singleton VERBOSE feature-flag event named "FeatureFlagUpdated" with the description
 * "RemoteConfigUpdated".
 */
package org.app.settings;

public final class FeatureFlagUpdatedEvent extends FeatureFlagEvent {

    public static final FeatureFlagUpdatedEvent INSTANCE = new FeatureFlagUpdatedEvent();

    public FeatureFlagUpdatedEvent() {
        super("FeatureFlagUpdated", "RemoteConfigUpdated");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the class, consistent with the fixed hash.
        return this == obj || (obj instanceof FeatureFlagUpdatedEvent);
    }

    @Override
    public final int hashCode() {
        return -53516637;
    }

    @Override
    public final String toString() {
        return "Updated";
    }
}
