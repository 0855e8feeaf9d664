/*
 * Singleton VERBOSE feature-flag event named "FeatureFlagRead" with the description
 * "RemoteConfigRead".
 */
package org.app.settings;

public final class FeatureFlagReadEvent extends FeatureFlagEvent {

    public static final FeatureFlagReadEvent INSTANCE = new FeatureFlagReadEvent();

    public FeatureFlagReadEvent() {
        super("FeatureFlagRead", "RemoteConfigRead");
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal by type, matching the constant hash below.
        return this == obj || (obj instanceof FeatureFlagReadEvent);
    }

    @Override
    public final int hashCode() {
        return -425403218;
    }

    @Override
    public final String toString() {
        return "Read";
    }
}
