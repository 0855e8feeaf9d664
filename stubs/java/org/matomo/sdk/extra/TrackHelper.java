// Stand-in for the Matomo Android SDK (org.matomo.sdk:tracker), written from the app's calls.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

/** Builds an event and hands it to a {@link Tracker} (which keeps it local). */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public void with(Tracker tracker) {
            if (tracker != null) tracker.track(category, action, name);
        }
    }
}
