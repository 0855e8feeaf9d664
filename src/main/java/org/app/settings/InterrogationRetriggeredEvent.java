/*
 * Singleton interrogation event built with the explicit-level constructor: INFO, the name
 * "InterrogationRetriggered" and the description "ReinterrogationStarted".
 */
package org.app.settings;

public final class InterrogationRetriggeredEvent extends InterrogationEvent {

    public static final InterrogationRetriggeredEvent INSTANCE = new InterrogationRetriggeredEvent();

    public InterrogationRetriggeredEvent() {
        super("InterrogationRetriggered", LogLevel.INFO, "ReinterrogationStarted");
    }

    @Override
    public final boolean equals(Object obj) {
        // Type-only equality, so all instances compare equal and share one hash.
        return this == obj || (obj instanceof InterrogationRetriggeredEvent);
    }

    @Override
    public final int hashCode() {
        return 2079864071;
    }

    @Override
    public final String toString() {
        return "Retriggered";
    }
}
