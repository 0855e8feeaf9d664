/*
 * Singleton interrogation event that passes flag value 2 and two fixed names to
 * InterrogationEvent. Equality is by type, so any SchedulerSet instance matches and shares the
 * constant hash.
 */
package org.app.settings;

public final class SchedulerSet extends InterrogationEvent {
    public static final SchedulerSet INSTANCE = new SchedulerSet();

    public SchedulerSet() {
        super(2, "InterrogationSchedulerSet", "InterrogationExpirySet");
    }

    @Override
    public final int hashCode() {
        return -876277628;
    }

    @Override
    public final String toString() {
        return "SchedulerSet";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof SchedulerSet;
    }
}
