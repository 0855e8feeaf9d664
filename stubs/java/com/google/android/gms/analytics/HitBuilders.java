// Stand-in for Google Analytics v4 (play-services-analytics-impl, com.google.android.gms.analytics), written from the app's calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of the hits a {@link Tracker} sends. */
public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
