/*
 * Shared StorageEvent named StorageLoaded.
 */
package org.app.settings;

/** This event indicates that data was loaded from storage. */
public final class StorageLoaded extends StorageEvent {
    public static final StorageLoaded instance = new StorageLoaded();

    /**
     * Flags 6 include bit 2, so StorageEvent gives VERBOSE instead of WARNING; the label is null.
     */
    public StorageLoaded() { super("StorageLoaded", 6); }

    /**
     * All instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StorageLoaded)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 2017410774;
    }

    @Override public final String toString() {
        return "Loaded";
    }
}
