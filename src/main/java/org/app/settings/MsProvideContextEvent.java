/*
 * Singleton event that passes the name "MSProvideContext" and the value 6 to
 * PrepareRequestResult2.
 */
package org.app.settings;

public final class MsProvideContextEvent extends PrepareRequestResult2 {

    public static final MsProvideContextEvent INSTANCE = new MsProvideContextEvent();

    public MsProvideContextEvent() {
        super("MSProvideContext", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsProvideContextEvent);
    }

    @Override
    public final int hashCode() {
        return -820941419;
    }

    @Override
    public final String toString() {
        return "ProvideContext";
    }
}
