/*
 * Singleton VERBOSE network event named "NetworkTPResourceNotConfigured".
 */
package org.app.settings;

public final class NetworkTpResourceNotConfiguredEvent extends NetworkTpEvent {

    public static final NetworkTpResourceNotConfiguredEvent INSTANCE = new NetworkTpResourceNotConfiguredEvent();

    public NetworkTpResourceNotConfiguredEvent() {
        // Flag 2 leaves the mask bit 4 clear, so the description "ResourceAddressNotConfigured" is
        // kept.
        super(2, "NetworkTPResourceNotConfigured", "ResourceAddressNotConfigured");
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal by type, matching the fixed hash.
        return this == obj || (obj instanceof NetworkTpResourceNotConfiguredEvent);
    }

    @Override
    public final int hashCode() {
        return -68462397;
    }

    @Override
    public final String toString() {
        return "TPResourceNotConfigured";
    }
}
