/*
 * Singleton event that passes the name "MSPrepareRequest" and the value 6 to
 * PrepareRequestResult2.
 */
package org.app.settings;

public final class MsPrepareRequestEvent extends PrepareRequestResult2 {

    public static final MsPrepareRequestEvent INSTANCE = new MsPrepareRequestEvent();

    public MsPrepareRequestEvent() {
        super("MSPrepareRequest", 6);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsPrepareRequestEvent);
    }

    @Override
    public final int hashCode() {
        return -2033250993;
    }

    @Override
    public final String toString() {
        return "PrepareRequest";
    }
}
