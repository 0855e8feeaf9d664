/*
 * Singleton interrogation event that hands code 2, the name "InterrogationSchedulerCleared" and
 * the description "InterrogationExpiryCleared" to InterrogationEvent.
 */
package org.app.settings;

public final class InterrogationSchedulerClearedEvent extends InterrogationEvent {

    public static final InterrogationSchedulerClearedEvent INSTANCE = new InterrogationSchedulerClearedEvent();

    public InterrogationSchedulerClearedEvent() {
        super(2, "InterrogationSchedulerCleared", "InterrogationExpiryCleared");
    }

    @Override
    public final boolean equals(Object obj) {
        // Type-only equality, matched by the fixed hash.
        return this == obj || (obj instanceof InterrogationSchedulerClearedEvent);
    }

    @Override
    public final int hashCode() {
        return 115988174;
    }

    @Override
    public final String toString() {
        return "SchedulerCleared";
    }
}
