/*
 * Shared interrogation event named InterrogationUnexpectedData.
 */
package org.app.settings;

/** This event indicates that the interrogation received unexpected data. */
public final class InterrogationUnexpectedDataEvent extends InterrogationEvent {
    public static final InterrogationUnexpectedDataEvent instance = new InterrogationUnexpectedDataEvent();

    /**
     * Flags 6 set both bits the InterrogationEvent constructor tests: 6 & 2 selects VERBOSE over
     * INFO, and 6 & 4 forces the detail to null, so getLabel returns null.
     */
    public InterrogationUnexpectedDataEvent() { super(6, "InterrogationUnexpectedData", null); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InterrogationUnexpectedDataEvent)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1953679160;
    }

    @Override public final String toString() {
        return "UnexpectedData";
    }
}
