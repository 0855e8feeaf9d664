/*
 * Singleton interrogation event that hands code 4, the name "InterrogationBegin" and no
 * description to InterrogationEvent.
 */
package org.app.settings;

public final class InterrogationBeginEvent extends InterrogationEvent {

    public static final InterrogationBeginEvent INSTANCE = new InterrogationBeginEvent();

    public InterrogationBeginEvent() {
        super(4, "InterrogationBegin", null);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any other instance of the class, in line with the constant hash.
        return this == obj || (obj instanceof InterrogationBeginEvent);
    }

    @Override
    public final int hashCode() {
        return -1253720980;
    }

    @Override
    public final String toString() {
        return "Begin";
    }
}
