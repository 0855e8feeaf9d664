/*
 * Singleton WARNING network event named "NetworkTPLogFailure" with the description
 * "InternalRequestStartedFailed".
 */
package org.app.settings;

public final class NetworkTpLogFailureEvent extends NetworkTpEvent {

    public static final NetworkTpLogFailureEvent INSTANCE = new NetworkTpLogFailureEvent();

    public NetworkTpLogFailureEvent() {
        super("NetworkTPLogFailure", LogLevel.WARNING, "InternalRequestStartedFailed");
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal by type, matching the fixed hash.
        return this == obj || (obj instanceof NetworkTpLogFailureEvent);
    }

    @Override
    public final int hashCode() {
        return -523921178;
    }

    @Override
    public final String toString() {
        return "TPLogFailure";
    }
}
