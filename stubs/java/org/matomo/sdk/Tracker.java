// Stand-in for the Matomo Android SDK (org.matomo.sdk:tracker), written from the app's calls.
package org.matomo.sdk;

import android.util.Log;

/** A Matomo tracker that sends nothing anywhere: each event is only written to the log. */
public class Tracker {
    public void track(String category, String action, String name) {
        Log.d("Matomo", category + "/" + action + (name == null ? "" : "/" + name));
    }
}
