/*
 * Decides whether to show a help tip for a page tag, using a per-tag record in ConfigManager
 * stored as "<lastShowMillis>-<count>". If the tip is allowed, it is scheduled to appear one
 * second later on the main thread, and the new time and count are saved just before it shows. The
 * context passed in must be an Activity, because the delayed show casts it.
 */
package com.alrolix.utils;

import android.app.Activity;
import android.content.Context;

import com.alrolix.activity.utils.HelpTips;
import com.alrolix.baseutils.utils.ConfigManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class HelpTipsUtils {

    public static final String help_tips_house_map = "help_tips_house_map";
    public static final String help_tips_house_list = "help_tips_house_list_2";
    public static final String help_tips_house_note = "help_tips_house_note";
    public static final String help_tips_house_home = "help_tips_house_home";
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private static final long SHOW_INTERVAL = 1000 * 60 * 60 * 24L;//一天显示一次
    private static final int MAX_SHOW_COUNT = 1;//同个页面号最多支持显示1次

    /**
     * Returns without showing when the stored count has reached MAX_SHOW_COUNT or the last show
     * was less than a day ago; an absent, malformed or unparsable record counts as never shown.
     */
    public static void isFirst(Context context, String tag) {
        String cache = ConfigManager.getInstance().loadString(tag);
        if (cache == null) {
            cache = "";
        }
        int localShowCount = 0;
        String[] showInfo = cache.split("-");
        // Only a two-part value is parsed; anything else leaves localShowCount at 0. E.g.
        // "1700000000000-1" parses count 1, which already equals MAX_SHOW_COUNT, so no tip is
        // shown.
        if (showInfo.length == 2) {
            try {
                long lastShowTime = Long.parseLong(showInfo[0]);
                localShowCount = Integer.parseInt(showInfo[1]);
                if (localShowCount >= MAX_SHOW_COUNT) {
                    return;
                }
                if (lastShowTime + SHOW_INTERVAL >= System.currentTimeMillis()) {
                    return;//规定时间内不显示
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the four known tags show a tip; any other tag does nothing and writes nothing.
        switch (tag) {
            case help_tips_house_list:
            case help_tips_house_home:
            case help_tips_house_note:
            case help_tips_house_map:
                int finalLocalShowCount = localShowCount;
                // Emits one value after a one-second delay; the real work is in doOnComplete, so
                // saving and showing happen only when that delayed sequence completes on the main
                // thread.
                Flowable.intervalRange(0, 1, 1,
                        1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(count -> {
                        })
                        .doOnComplete(() -> {
                            ConfigManager.getInstance().putString(tag,
                                    String.format("%s-%s", System.currentTimeMillis(), finalLocalShowCount + 1));
                            HelpTips info = new HelpTips(context, tag);
                            info.show((Activity) context);
                        })
                        .subscribe();
                break;
            default:
        }
    }

}
