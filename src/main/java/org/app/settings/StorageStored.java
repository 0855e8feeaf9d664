/*
 * Shared StorageEvent named StorageStored.
 */
package org.app.settings;

/** This event indicates that data was stored. */
public final class StorageStored extends StorageEvent {
    public static final StorageStored instance = new StorageStored();

    /**
     * 6 & 2 is nonzero, so the level is VERBOSE, as for StorageLoaded.
     */
    public StorageStored() { super("StorageStored", 6); }

    /**
     * Any two StorageStored objects are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StorageStored)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -2072104332;
    }

    @Override public final String toString() {
        return "Stored";
    }
}
