/*
 * Records login analytics events in Matomo. A caller passes one of the action constants to
 * trackEvent, which sends it under the category "login" through the application's shared tracker.
 */
package com.alrolix.baseutils.analyze.matomo;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;

import org.matomo.sdk.extra.TrackHelper;

public class LoginMatomoUtils {

    /**
     * Action strings for trackEvent, each sent unchanged as the event action.
     */
    public static final String LOGIN_TYPE_PASSWORD = "login_password";
    public static final String LOGIN_TYPE_SMS = "login_sms";
    public static final String LOGIN_TYPE_WECHAT = "login_wechat";
    public static final String LOGIN_TYPE_FACEBOOK = "login_facebook";
    public static final String LOGIN_TYPE_GOOGLE = "login_google";
    public static final String LOGIN_TYPE_QQ = "login_qq";

    public static final String LOGIN_SUCCESS_TYPE_PASSWORD = "login_success_password";
    public static final String LOGIN_SUCCESS_TYPE_SMS = "login_success_sms";
    public static final String LOGIN_SUCCESS_TYPE_WECHAT = "login_success_wechat";
    public static final String LOGIN_SUCCESS_TYPE_FACEBOOK = "login_success_facebook";
    public static final String LOGIN_SUCCESS_TYPE_GOOGLE = "login_success_google";
    public static final String LOGIN_SUCCESS_TYPE_QQ = "login_success_qq";

    /**
     * Created once when the class loads and reused for every event.
     */
    static TrackHelper loginTracker = TrackHelper.track();

    public static void trackEvent(String action) {
        // A null or empty action sends nothing.
        if (TextUtils.isEmpty(action)) return;

        loginTracker
                .event("login"
                        , action)
                .with(BaseApplication.getInstance().getSharedTracker());
    }
}
