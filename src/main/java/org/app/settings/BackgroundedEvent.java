/*
 * Defines a shared singleton event that hands code 6, the name "EventBackgrounded" and no
 * description to ErrorDescriptor.
 */
package org.app.settings;

public final class BackgroundedEvent extends ErrorDescriptor {

    public static final BackgroundedEvent INSTANCE = new BackgroundedEvent();

    public BackgroundedEvent() {
        super(6, "EventBackgrounded", null);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by type alone, so every BackgroundedEvent equals every other one, which
        // the fixed hash matches.
        return this == obj || (obj instanceof BackgroundedEvent);
    }

    @Override
    public final int hashCode() {
        return 1184209277;
    }

    @Override
    public final String toString() {
        return "Backgrounded";
    }
}
