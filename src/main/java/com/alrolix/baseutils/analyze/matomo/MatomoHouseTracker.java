package com.alrolix.baseutils.analyze.matomo;

import com.alrolix.baseutils.BaseApplication;

import org.matomo.sdk.extra.TrackHelper;

/** House events sent to the shared Matomo tracker under the category "house", named by the house id. */
public class MatomoHouseTracker {

    public static void trackView(String houseId) {
        TrackHelper.track().event("house", "house_view").name(houseId).with(BaseApplication.getInstance().getSharedTracker());
    }
}
