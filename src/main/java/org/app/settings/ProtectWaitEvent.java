/*
 * Singleton INFO protect event named "ProtectWait" with the description
 * "InterrogationCompletionAwaited".
 */
package org.app.settings;

public final class ProtectWaitEvent extends ProtectEvent {

    public static final ProtectWaitEvent INSTANCE = new ProtectWaitEvent();

    public ProtectWaitEvent() {
        super("ProtectWait", "InterrogationCompletionAwaited");
    }

    @Override
    public final boolean equals(Object obj) {
        // Class-only equality, consistent with the fixed hash.
        return this == obj || (obj instanceof ProtectWaitEvent);
    }

    @Override
    public final int hashCode() {
        return -661774118;
    }

    @Override
    public final String toString() {
        return "Wait";
    }
}
