package com.alrolix.baseutils.utils;

/**
 * How unread and new-item counts are shown on badges.
 */
public class ReminderSettings {

    /** Counts above 99 show as "99+"; zero or less gives "". */
    public static String unreadMessageShowRuleToString(int count) {
        if (count <= 0) return "";
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
