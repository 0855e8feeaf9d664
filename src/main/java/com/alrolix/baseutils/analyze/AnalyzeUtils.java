package com.alrolix.baseutils.analyze;

/**
 * Short names for the events the house, account and property screens log; each goes through
 * GoogleAnalyticsUtils, with the house type turned into its readable name.
 */
public class AnalyzeUtils {

    public static void logRegister() {
        GoogleAnalyticsUtils.logSignUp("register");
    }

    public static void trackDetails(String typeId) {
        GoogleAnalyticsUtils.logEvent("house", "view_details", GoogleAnalyticsUtils.getHouseType(typeId));
    }

    public static void trackCall(String typeId) {
        GoogleAnalyticsUtils.logEvent("house", "call", GoogleAnalyticsUtils.getHouseType(typeId));
    }

    public static void trackCollect(String typeId) {
        GoogleAnalyticsUtils.logEvent("house", "favourite", GoogleAnalyticsUtils.getHouseType(typeId));
    }

    public static void trackChat() {
        GoogleAnalyticsUtils.logEvent("house", "chat", null);
    }

    public static void logPropertyInfo() {
        GoogleAnalyticsUtils.logEvent("property", "view_property_info", null);
    }

    public static void houseInfoSearch() {
        GoogleAnalyticsUtils.logEvent("property", "search_property", null);
    }
}
