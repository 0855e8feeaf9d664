/*
 * Singleton prepare-request event for an invalid configuration update, with equality by type and a
 * constant hash.
 */
package org.app.settings;

public final class UpdateConfigurationInvalidConfig extends PrepareRequestResult2 {
    public static final UpdateConfigurationInvalidConfig INSTANCE = new UpdateConfigurationInvalidConfig();

    public UpdateConfigurationInvalidConfig() {
        // Flags 4 leaves bit 2 clear, so the level is ERROR, and sets bit 4, so getLabel returns
        // null instead of MSPrepareRequest.
        super("MSUpdateConfigurationInvalidConfig", 4);
    }

    @Override
    public final int hashCode() {
        return -60197773;
    }

    @Override
    public final String toString() {
        return "UpdateConfigurationInvalidConfig";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof UpdateConfigurationInvalidConfig;
    }
}
