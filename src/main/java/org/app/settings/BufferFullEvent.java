/*
 * Singleton warning event whose name, level and null description all come from
 * BufferFullEventBase.
 */
package org.app.settings;

public final class BufferFullEvent extends BufferFullEventBase {

    public static final BufferFullEvent INSTANCE = new BufferFullEvent();

    public BufferFullEvent() {
    }

    @Override
    public final boolean equals(Object obj) {
        // All instances are equal by type, which the fixed hash agrees with.
        return this == obj || (obj instanceof BufferFullEvent);
    }

    @Override
    public final int hashCode() {
        return 2075111806;
    }

    @Override
    public final String toString() {
        return "BufferFull";
    }
}
