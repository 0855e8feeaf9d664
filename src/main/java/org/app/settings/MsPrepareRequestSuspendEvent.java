/*
 * Singleton event that passes the name "MSPrepareRequestSuspend" and the value 2 to
 * PrepareRequestResult2; the other MS events shown pass 6.
 */
package org.app.settings;

public final class MsPrepareRequestSuspendEvent extends PrepareRequestResult2 {

    public static final MsPrepareRequestSuspendEvent INSTANCE = new MsPrepareRequestSuspendEvent();

    public MsPrepareRequestSuspendEvent() {
        super("MSPrepareRequestSuspend", 2);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class alone, consistent with the constant hash.
        return this == obj || (obj instanceof MsPrepareRequestSuspendEvent);
    }

    @Override
    public final int hashCode() {
        return 1961518061;
    }

    @Override
    public final String toString() {
        return "PrepareRequestSuspend";
    }
}
