/*
 * Singleton event that passes the name "MSUpdateConfiguration" and the value 6 to
 * PrepareRequestResult2.
 */
package org.app.settings;

public final class MsUpdateConfigurationEvent extends PrepareRequestResult2 {

    public static final MsUpdateConfigurationEvent INSTANCE = new MsUpdateConfigurationEvent();

    public MsUpdateConfigurationEvent() {
        super("MSUpdateConfiguration", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsUpdateConfigurationEvent);
    }

    @Override
    public final int hashCode() {
        return 1970817350;
    }

    @Override
    public final String toString() {
        return "UpdateConfiguration";
    }
}
