/*
 * Decides whether one-time tips should show by comparing numbers stored through ConfigManager with
 * the constants here, so raising a constant makes its tip show again. The feed and home-tab checks
 * record the constant as soon as they return true. Privacy is only recorded by updatePrivacyTips,
 * and isProtocolTips ignores storage and always returns true.
 */
package com.alrolix.baseutils.utils;

public class TipsUtils {
    private static int FEED_TIPS = 1;
    private static int HOME_TAB_TIPS = 1;
    private static int PRIVACY_TIPS = 1;
    private static int PROTOCOL_TIPS = 1;

    public static boolean isFeedTips() {
        // Example: a stored 0 against 1 returns true and stores 1, so the next call returns false.
        if (ConfigManager.getInstance().loadInt("FEED_TIPS") < FEED_TIPS) {
            ConfigManager.getInstance().putInt("FEED_TIPS", FEED_TIPS);
            return true;
        }
        return false;
    }

    public static boolean isHomeTabTips() {
        if (ConfigManager.getInstance().loadInt("HOME_TAB_TIPS") < HOME_TAB_TIPS) {
            ConfigManager.getInstance().putInt("HOME_TAB_TIPS", HOME_TAB_TIPS);
            return true;
        }
        return false;
    }

    public static boolean isPrivacyTips() {
        return ConfigManager.getInstance().loadInt("PRIVACY_TIPS") < PRIVACY_TIPS;
    }

    public static boolean isProtocolTips() {
        return true;
    }

    public static void updatePrivacyTips() {
        ConfigManager.getInstance().putInt("PRIVACY_TIPS", PRIVACY_TIPS);
    }

    public static void updateProtocolTips() {
        ConfigManager.getInstance().putInt("PROTOCOL_TIPS", PROTOCOL_TIPS);
    }

    public static String getHomeIndex(){
        return ConfigManager.getInstance().loadString("HOME_INDEX");
    }
    public static void updateHomeIndex(String index){
        ConfigManager.getInstance().putString("HOME_INDEX", index);
    }
}
