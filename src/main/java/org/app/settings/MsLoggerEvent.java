/*
 * Singleton event that passes the name "MSLogger" and the value 6 to PrepareRequestResult2.
 */
package org.app.settings;

public final class MsLoggerEvent extends PrepareRequestResult2 {

    public static final MsLoggerEvent INSTANCE = new MsLoggerEvent();

    public MsLoggerEvent() {
        super("MSLogger", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsLoggerEvent);
    }

    @Override
    public final int hashCode() {
        return 1701814871;
    }

    @Override
    public final String toString() {
        return "Logger";
    }
}
