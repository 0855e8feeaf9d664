/*
 * Singleton event that hands code 2, the name "NoOpDisabled" and the description
 * "SdkDisabledNoOpPerformed" to ErrorDescriptor.
 */
package org.app.settings;

public final class NoOpDisabledEvent extends ErrorDescriptor {

    public static final NoOpDisabledEvent INSTANCE = new NoOpDisabledEvent();

    public NoOpDisabledEvent() {
        super(2, "NoOpDisabled", "SdkDisabledNoOpPerformed");
    }

    @Override
    public final boolean equals(Object obj) {
        // Every instance equals every other, in line with the constant hash.
        return this == obj || (obj instanceof NoOpDisabledEvent);
    }

    @Override
    public final int hashCode() {
        return -1932037298;
    }

    @Override
    public final String toString() {
        return "NoOpDisabled";
    }
}
