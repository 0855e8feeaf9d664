/*
 * Singleton event that hands code 2, the name "NoOpUnconfigured" and the description
 * "SdkPartiallyConfiguredNoOpPerformed" to ErrorDescriptor.
 */
package org.app.settings;

public final class NoOpUnconfiguredEvent extends ErrorDescriptor {

    public static final NoOpUnconfiguredEvent INSTANCE = new NoOpUnconfiguredEvent();

    public NoOpUnconfiguredEvent() {
        super(2, "NoOpUnconfigured", "SdkPartiallyConfiguredNoOpPerformed");
    }

    @Override
    public final boolean equals(Object obj) {
        // Every instance equals every other, in line with the constant hash.
        return this == obj || (obj instanceof NoOpUnconfiguredEvent);
    }

    @Override
    public final int hashCode() {
        return -1929847447;
    }

    @Override
    public final String toString() {
        return "NoOpUnconfigured";
    }
}
