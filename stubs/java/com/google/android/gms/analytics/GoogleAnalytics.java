// Stand-in for Google Analytics v4 (play-services-analytics-impl, com.google.android.gms.analytics), written from the app's calls.
package com.google.android.gms.analytics;

import android.content.Context;

/** Hands out trackers that send nothing anywhere. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The tracker of a tracker configuration (an XML resource id). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
