package com.alrolix.baseutils.analyze.matomo;

import com.alrolix.baseutils.BaseApplication;

import org.matomo.sdk.extra.TrackHelper;

/** Chat starts sent to the shared Matomo tracker under the category "chat", named by the house id. */
public class MatomoChatTracker {

    public static void trackChat(String houseId) {
        TrackHelper.track().event("chat", "chat_start").name(houseId).with(BaseApplication.getInstance().getSharedTracker());
    }
}
