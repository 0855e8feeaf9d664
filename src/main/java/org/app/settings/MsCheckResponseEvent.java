/*
 * Singleton event that passes the name "MSCheckResponse" and the value 6 to PrepareRequestResult2.
 */
package org.app.settings;

public final class MsCheckResponseEvent extends PrepareRequestResult2 {

    public static final MsCheckResponseEvent INSTANCE = new MsCheckResponseEvent();

    public MsCheckResponseEvent() {
        super("MSCheckResponse", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsCheckResponseEvent);
    }

    @Override
    public final int hashCode() {
        return -820213054;
    }

    @Override
    public final String toString() {
        return "CheckResponse";
    }
}
