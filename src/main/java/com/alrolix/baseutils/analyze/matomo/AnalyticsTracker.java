package com.alrolix.baseutils.analyze.matomo;

import com.alrolix.baseutils.BaseApplication;

import org.matomo.sdk.extra.TrackHelper;

/** FM player events sent to the shared Matomo tracker under the category "fm". */
public class AnalyticsTracker {

    public static void trackFmPlay() {
        track("fm_play");
    }

    public static void trackFmPause() {
        track("fm_pause");
    }

    public static void trackFmClose() {
        track("fm_close");
    }

    private static void track(String action) {
        TrackHelper.track().event("fm", action).with(BaseApplication.getInstance().getSharedTracker());
    }
}
