/*
 * Turns epoch milliseconds into short display text: a rounded seconds count, and a Chinese
 * chat-style date whose form depends on how far the time lies before today's local midnight.
 */
package com.alrolix.baseutils.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chat-style time text.
 */
public class TimeUtil {
    /** Whole seconds, rounded half-up, at least 1. */
    public static long getSecondsByMilliseconds(long milliseconds) {
        // 1499 ms gives 1 and 1500 ms gives 2; anything that rounds to 0, such as 400 ms, is
        // reported as 1.
        long seconds = new BigDecimal(milliseconds / 1000.0).setScale(0, RoundingMode.HALF_UP).longValue();
        return seconds == 0 ? 1 : seconds;
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this week the weekday, this year "M月d日", else
     * "yyyy年M月d日"; with abbreviate the time of day is left off older dates.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = then.getTime();
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        Calendar today = (Calendar) now.clone();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Each bucket below is measured from this midnight: the 24 hours before it are yesterday,
        // the six days before it the weekday, and times at or after it, future ones too, show only
        // the clock.
        long start = today.getTimeInMillis();
        String day;
        if (milliseconds >= start) {
            return time;
        } else if (milliseconds >= start - 24 * 3600 * 1000L) {
            day = "昨天";
        } else if (milliseconds >= start - 6 * 24 * 3600 * 1000L) {
            day = new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        // Today's times return earlier, so abbreviate only drops the clock from older dates.
        return abbreviate ? day : day + " " + time;
    }
}
