/*
 * Singleton protect event that uses the explicit-level constructor with ERROR, the name
 * "ProtectWaitException" and the description "InterrogationAwaitException".
 */
package org.app.settings;

public final class ProtectWaitExceptionEvent extends ProtectEvent {

    public static final ProtectWaitExceptionEvent INSTANCE = new ProtectWaitExceptionEvent();

    public ProtectWaitExceptionEvent() {
        super("ProtectWaitException", LogLevel.ERROR, "InterrogationAwaitException");
    }

    @Override
    public final boolean equals(Object obj) {
        // Class-only equality, consistent with the fixed hash.
        return this == obj || (obj instanceof ProtectWaitExceptionEvent);
    }

    @Override
    public final int hashCode() {
        return -341695339;
    }

    @Override
    public final String toString() {
        return "WaitException";
    }
}
