// Stand-in for Google Analytics v4 (play-services-analytics-impl, com.google.android.gms.analytics), written from the app's calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps the tracker's fields (screen name, user id...) and only writes sent hits to the log. */
public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    public void set(String key, String value) {
        if (value == null) fields.remove(key);
        else fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        Log.d("GoogleAnalytics", all.toString());
    }
}
