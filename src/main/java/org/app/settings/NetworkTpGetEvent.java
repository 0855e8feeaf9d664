/*
 * Singleton INFO network event named "NetworkTPGet" with the description "InternalRequestStarted".
 */
package org.app.settings;

public final class NetworkTpGetEvent extends NetworkTpEvent {

    public static final NetworkTpGetEvent INSTANCE = new NetworkTpGetEvent();

    public NetworkTpGetEvent() {
        super("NetworkTPGet", LogLevel.INFO, "InternalRequestStarted");
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal by type, matching the fixed hash.
        return this == obj || (obj instanceof NetworkTpGetEvent);
    }

    @Override
    public final int hashCode() {
        return -1973727210;
    }

    @Override
    public final String toString() {
        return "TPGet";
    }
}
