/*
 * Singleton INFO network event named "NetworkTPPost", sharing the description
 * "InternalRequestStarted" with the GET event.
 */
package org.app.settings;

public final class NetworkTpPostEvent extends NetworkTpEvent {

    public static final NetworkTpPostEvent INSTANCE = new NetworkTpPostEvent();

    public NetworkTpPostEvent() {
        super("NetworkTPPost", LogLevel.INFO, "InternalRequestStarted");
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal by type, matching the fixed hash.
        return this == obj || (obj instanceof NetworkTpPostEvent);
    }

    @Override
    public final int hashCode() {
        return -1055723552;
    }

    @Override
    public final String toString() {
        return "TPPost";
    }
}
