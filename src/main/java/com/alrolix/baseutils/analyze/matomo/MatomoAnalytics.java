package com.alrolix.baseutils.analyze.matomo;

import com.alrolix.baseutils.BaseApplication;

import org.matomo.sdk.extra.TrackHelper;

/** Chat events sent to the shared Matomo tracker under the category "chat", as LoginMatomoUtils does for login. */
public class MatomoAnalytics {

    public static void trackHouseAppointment() {
        track("house_appointment");
    }

    public static void trackPhoneExchange() {
        track("phone_exchange");
    }

    public static void trackWechatExchange() {
        track("wechat_exchange");
    }

    private static void track(String action) {
        TrackHelper.track().event("chat", action).with(BaseApplication.getInstance().getSharedTracker());
    }
}
