/*
 * Singleton state that passes a fixed name, VERBOSE level and process label to StateBase.
 */
package org.app.settings;

public final class AwaitRemoteConfig extends StateBase {
    public static final AwaitRemoteConfig INSTANCE = new AwaitRemoteConfig();

    public AwaitRemoteConfig() {
        super("StateAwaitRemoteConfig", LogLevel.VERBOSE, "AwaitRemoteConfigProcess");
    }

    @Override
    public final int hashCode() {
        return -1541723945;
    }

    @Override
    public final String toString() {
        return "AwaitRemoteConfig";
    }

    @Override
    public final boolean equals(Object other) {
        // Any AwaitRemoteConfig counts as equal, even one made through the public constructor, so
        // the constant hashCode stays consistent with equals.
        if (this == other) {
            return true;
        }
        return other instanceof AwaitRemoteConfig;
    }
}
