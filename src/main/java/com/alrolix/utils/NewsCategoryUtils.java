/*
 * Keeps the display schedule of two hints in ConfigManager: a category tip shown in repeating
 * windows, and a comment tip shown once. The category schedule is a start and end time in
 * milliseconds; -1 means switched off for good.
 */
package com.alrolix.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.ConfigManager;

public class NewsCategoryUtils {

    /**
     * 是否显示tips
     */
    public static boolean isShowTips() {
        long start = ConfigManager.getInstance().loadLong("news_category_start_time");
        long end = ConfigManager.getInstance().loadLong("news_category_end_time");
        long currentTime = System.currentTimeMillis();
        // A negative start is only written by foreverCloseTips.
        if (start < 0) {
            //已永久关闭
            return false;
        }
        // A zero start means no schedule was ever stored. It opens a 7-day window, and
        // 1000*60*60*24*7 = 604,800,000 still fits in an int.
        if (start == 0) {
            //第一次显示，持续7天
            ConfigManager.getInstance().putLong("news_category_start_time", currentTime);
            ConfigManager.getInstance().putLong("news_category_end_time", currentTime + 1000 * 60 * 60 * 24 * 7);
            return true;
        } else if (start > currentTime) {// 未到再次显示的时间
            return false;
        } else if (currentTime < end && start < currentTime) {        // end>当前时间>start  显示
            return true;
        } else {
            // Once a window has passed, a new 7-day window is set to open 90 days from now.
            if (currentTime > end) {
                // 90天后再显示弹框
                ConfigManager.getInstance().putLong("news_category_start_time",
                        currentTime + 1000L * 60 * 60 * 24 * 90);
                ConfigManager.getInstance().putLong("news_category_end_time",
                        currentTime + 1000L * 60 * 60 * 24 * 90 + 1000 * 60 * 60 * 24 * 7);
            }
            return false;
        }
    }

    /**
     * 不再提示，将永不显示
     */
    public static void foreverCloseTips() {
        ConfigManager.getInstance().putLong("news_category_start_time", -1);
        ConfigManager.getInstance().putLong("news_category_end_time", -1);
    }

    /**
     * 关闭tips。一天后再显示
     */
    public static void closeTips() {
        // Only the start moves forward, by 86,400,000 ms, and end stays as it was. If that one day
        // runs past end, the next check takes the else branch and pushes the tip 90 days out.
        long currentTime = System.currentTimeMillis();
        ConfigManager.getInstance().putLong(
                "news_category_start_time", currentTime + 1000 * 60 * 60 * 24);
    }


    /**
     * 评论提示，只显示一次
     */
    public static boolean isShowCommentTips() {
        // Reading the flag also sets it, so only the first call ever returns true.
        String str = ConfigManager.getInstance().loadString("news_comment_tips");
        if (!TextUtils.isEmpty(str)) {
            return false;
        }
        ConfigManager.getInstance().putString("news_comment_tips", "1");
        return true;
    }
}
