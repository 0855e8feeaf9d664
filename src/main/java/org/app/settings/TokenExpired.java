/*
 * Singleton interrogation event built like SchedulerSet, with flag value 2 and token-expiry names.
 * equals checks only the type, which keeps the fixed hashCode consistent.
 */
package org.app.settings;

public final class TokenExpired extends InterrogationEvent {
    public static final TokenExpired INSTANCE = new TokenExpired();

    public TokenExpired() {
        super(2, "InterrogationTokenExpired", "InterrogationExpired");
    }

    @Override
    public final int hashCode() {
        return -474114615;
    }

    @Override
    public final String toString() {
        return "TokenExpired";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof TokenExpired;
    }
}
