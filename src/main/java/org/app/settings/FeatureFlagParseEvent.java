/*
 * Singleton VERBOSE feature-flag event named "FeatureFlagParse" with the description
 * "RemoteConfigParseStarted".
 */
package org.app.settings;

public final class FeatureFlagParseEvent extends FeatureFlagEvent {

    public static final FeatureFlagParseEvent INSTANCE = new FeatureFlagParseEvent();

    public FeatureFlagParseEvent() {
        super("FeatureFlagParse", "RemoteConfigParseStarted");
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the class, so the constant hash keeps the equals contract.
        return this == obj || (obj instanceof FeatureFlagParseEvent);
    }

    @Override
    public final int hashCode() {
        return -304547173;
    }

    @Override
    public final String toString() {
        return "Parse";
    }
}
