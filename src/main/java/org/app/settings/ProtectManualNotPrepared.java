/*
 * Shared ProtectEvent named ProtectManualNotPrepared with detail RequestNotPrepared, which
 * ProtectAutoPassThrough also uses; only the names tell the two apart.
 */
package org.app.settings;

/** This event indicates that a manually handled request was not prepared. */
public final class ProtectManualNotPrepared extends ProtectEvent {
    public static final ProtectManualNotPrepared instance = new ProtectManualNotPrepared();

    public ProtectManualNotPrepared() { super("ProtectManualNotPrepared", "RequestNotPrepared"); }

    /**
     * Type-only equality makes every instance equal to instance.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectManualNotPrepared)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1501414725;
    }

    @Override public final String toString() {
        return "ManualNotPrepared";
    }
}
