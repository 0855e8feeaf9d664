/*
 * Converts between timestamps, pattern-formatted date strings and display text for lists, chats
 * and players. Most methods tell timestamp strings apart by length: ten characters are read as
 * epoch seconds and thirteen as milliseconds, though a few methods use other cut-offs. The
 * relative formatters share one ladder: under a minute yields seconds, then minutes, then hours
 * under a day. Older values fall back to an absolute form. Each method builds its own
 * SimpleDateFormat per call, so no formatter instance is shared between calls.
 */
package com.alrolix.merchant.util;

import android.text.TextUtils;

import com.alrolix.basecore.helper.PreferHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Suffixes put after a count by the relative formatters, e.g. a count of 5 followed by the
     * minute suffix.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * Patterns for getRuleTime; that method also compares Week by reference to choose a locale.
     */
    public final static  String Week = "EEEE";
    public final static  String Day = "yyyy/MM/dd";
    public final static  String Hour = "yyyy/MM/dd HH";
    public final static  String Minute = "yyyy/MM/dd HH:mm";

    /**
     * Gap in seconds beyond which chatTimeCompare reports that two messages are far enough apart.
     */
    private static final long chatTimeInterval = 120;

    /**
     * Durations in milliseconds, compared against differences of epoch-millisecond values.
     */
    private static final long ONE_MINUTE = 60_000;
    private static final long ONE_HOUR = 3600_000;
    private static final long ONE_DAY = 86400_000;
    private static final long ONE_WEEK = 604800_000;

    /**
     * Parses data with the given pattern in the default locale and time zone and returns epoch
     * seconds as a string. Null input or a parse failure yields an empty string.
     */
    public static String ToUnixDate(String data, String format) {

        if (data == null) {
            return "";
        }
        String dateStr = null;
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = dateFormat.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long timeMill = calendar.getTimeInMillis();
        // Integer division truncates the milliseconds, e.g. 1500 ms becomes "1".
        timeMill = timeMill / 1000;
        dateStr = String.valueOf(timeMill);
        return dateStr;
    }

    /**
     * Returns true when either time is empty or the second is more than 120 seconds after the
     * first. Thirteen-character values are cut to seconds first, so "1000" and "1121000" compare
     * as 1000 and 1121 and differ by 121, giving true. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static boolean chatTimeCompare(String firTime, String secTime) {
        if (TextUtils.isEmpty(firTime) || TextUtils.isEmpty(secTime)) {
            return true;
        }
        long firTimeLong;
        long secTimeLong;
        if (firTime.length() == 13) {
            firTimeLong = Long.parseLong(firTime) / 1000;
        } else {
            firTimeLong = Long.parseLong(firTime);
        }
        if (secTime.length() == 13) {
            secTimeLong = Long.parseLong(secTime) / 1000;
        } else {
            secTimeLong = Long.parseLong(secTime);
        }
        return secTimeLong - firTimeLong > chatTimeInterval;
    }



    /**
     * Parses a "yyyy-MM-dd HH:m:s" string and describes its age relative to now. Ages come from
     * truncating division, so 50 minutes (3,000,000 ms) passes the 45-minute step, truncates to 0
     * hours and shows as a count of 1 with the hour suffix. A day or older, or text that fails to
     * parse, returns the first ten characters.
     */
    public static String format(String data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        Date date;
        try {
            date = formatter.parse(data);
            long times = new Date().getTime() - date.getTime();
            if (times < ONE_MINUTE) {
                long seconds = toSeconds(times);
                // Zero or negative counts, including times in the future, are raised to 1.
                long count = seconds > 0 ? seconds : 1;
                return count + ONE_SECOND_AGO;
            }
            if (times < 45 * 60 * 1000) {
                long minutes = toMinutes(times);
                long count = minutes > 0 ? minutes : 1;
                return count + ONE_MINUTE_AGO;
            }

            if (times < ONE_DAY) {
                long hours = toHours(times);
                long count = hours > 0 ? hours : 1;
                return count + ONE_HOUR_AGO;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data.substring(0, 10);

    }

    /**
     * A value under one day old gives the today label plus characters 11 to 16 (HH:mm); under two
     * days gives the yesterday label. Otherwise, or when parsing fails, the fields are cut from
     * fixed positions. The input must therefore follow the yyyy-MM-dd HH:mm:ss layout with at
     * least 19 characters, or substring throws.
     */
    public static String formatLetter(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        Date data;
        try {
            data = formatter.parse(dateStr);
            long times = new Date().getTime() - data.getTime();
            if (times < ONE_DAY) {
                return "今天" + dateStr.substring(11, 16);
            } else if (times < (ONE_DAY + ONE_DAY)) {
                return "昨天" + dateStr.substring(11, 16);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(5, 7);
        String day = dateStr.substring(8, 10);
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        String second = dateStr.substring(17, 19);
        return year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
    }

    /**
     * Uses the same age ladder as format, but for a numeric timestamp: ten characters means
     * seconds and any other length is taken as milliseconds. Past a day the timestamp is rendered
     * with the given pattern. Non-numeric text throws before the try block is reached.
     */
    public static String formatTime(String data, String format) {
        if (data == null) {
            return "";
        }
        Long timestamp = 0l;
        if (data.length() == 10) {
            timestamp = Long.parseLong(data) * 1000;
        } else {
            timestamp = Long.parseLong(data);
        }
        try {
            long times = new Date().getTime() - timestamp;
            if (times < ONE_MINUTE) {
                long seconds = toSeconds(times);
                long count = seconds > 0 ? seconds : 1;
                return count + ONE_SECOND_AGO;
            }
            if (times < 45 * 60 * 1000) {
                long minutes = toMinutes(times);
                long count = minutes > 0 ? minutes : 1;
                return count + ONE_MINUTE_AGO;
            }

            if (times < ONE_DAY) {
                long hours = toHours(times);
                long count = hours > 0 ? hours : 1;
                return count + ONE_HOUR_AGO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Returns the time left until a future timestamp as days, hours and minutes, or null when the
     * time is not in the future. Both units are reduced to whole seconds; for 90,061 seconds left,
     * day is 1, hour is 25 % 24 = 1 and minute is 1501 % 60 = 1.
     */
    public static String gap(String futureTime) {
        if (isFutureTime(futureTime)) {
            try {
                long time = 0;
                if (futureTime.length() == 10) {
                    time = Long.parseLong(futureTime) - (new Date().getTime() / 1000);
                } else if (futureTime.length() == 13) {
                    // millisecond timestamp, reduce the difference to seconds
                    time = (Long.parseLong(futureTime) - (new Date().getTime())) / 1000;
                }
                long secondCount = 60L;
                long minuteCount = 60 * secondCount;
                long hourCount = 24 * minuteCount;
                long second = time % secondCount;
                Long minute = (time / secondCount) % (minuteCount / secondCount);
                Long hour = (time / minuteCount) % (hourCount / minuteCount);
                Long day = (time / hourCount);
                return String.format("%s天%s小时%s分", day, hour, minute);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only ten-character (seconds) and thirteen-character (milliseconds) values can give true;
     * other lengths, null or non-numeric input give false.
     */
    public static boolean isFutureTime(String time) {
        try {
            if (time.length() == 10) {
                long times = new Date().getTime() / 1000;
                if (times < Long.parseLong(time)) {
                    return true;
                }
            } else if (time.length() == 13) {
                long times = new Date().getTime();
                if (times < Long.parseLong(time)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * delayTime is in seconds and is scaled to milliseconds for thirteen-character input; the
     * result is true only if more than delayTime remains before time. A null delayTime fails on
     * unboxing inside the try and gives false.
     */
    public static boolean isFutureTime(String time, Long delayTime) {
        try {
            if (time.length() == 10) {
                long times = new Date().getTime() / 1000;
                return times < Long.parseLong(time) - delayTime;
            } else if (time.length() == 13) {
                long times = new Date().getTime();
                return times < Long.parseLong(time) - (delayTime * 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors the check above: true once at least delayTime seconds have passed since time, e.g.
     * now 1000, time 900 and delay 100 give true.
     */
    public static boolean isFormerlyTime(String time, Long delayTime) {
        try {
            if (time.length() == 10) {
                long times = new Date().getTime() / 1000;
                if (times >= Long.parseLong(time) + delayTime) {
                    return true;
                }
            } else if (time.length() == 13) {
                long times = new Date().getTime();
                if (times >= Long.parseLong(time) + (delayTime * 1000)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    public static String playerTime(Long second) {
        return playerTime(second, true);
    }

    /**
     * Splits a count of seconds into clock fields, e.g. 3725 gives 01:02:05. With forceHour false
     * and less than an hour, 125 gives 02:05. Locale.US keeps the digits ASCII.
     */
    public static String playerTime(Long second, boolean forceHour) {
        Long s = second % 60;
        Long m = second / 60 % 60;
        Long h = second / 3600;
        if (forceHour || h != 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The unit helpers chain truncating divisions, so each step rounds down, e.g. 119,999 ms is
     * 119 seconds and 1 minute.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {

        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    /**
     * Strings of up to ten characters are read as seconds, longer ones as milliseconds. The saved
     * language preference picks English or Simplified Chinese names only when format is the Week
     * constant itself, since == compares references; other patterns use the default locale. Empty
     * input or any parse or pattern error gives an empty string.
     */
    public static String getRuleTime(String date,String format) {
        try {
            if (TextUtils.isEmpty(date)){
                return "";
            }
            Long timesTamp;
            if(date.length()<=10){
                timesTamp = Long.parseLong(date) * 1000L;
            }else {
                timesTamp = Long.parseLong(date);
            }
            String language = PreferHelper.INSTANCE.getString("language", "");
            if (!TextUtils.isEmpty(language) && format == Week) {
                switch (language) {
                    case "en":
                        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(timesTamp));
                    case "zh":
                        return new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE).format(new Date(timesTamp));
                    default:
                        return new SimpleDateFormat(format).format(new Date(timesTamp));
                }
            } else {
                return new SimpleDateFormat(format).format(new Date(timesTamp));
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Takes epoch milliseconds and formats them in the default locale.
     */
    public static String getRuleTime(long date,String format) {
        try {
            return new SimpleDateFormat(format).format(new Date(date));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Formats the current time with English month and day names.
     */
    public static String getNowDate(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date().getTime());
    }

    /**
     * Returns the current epoch seconds, truncated.
     */
    public static String getNowDate() {
        return String.valueOf(new Date().getTime() / 1000L);
    }

    public static Long getNowDateLong() {
        return new Date().getTime() / 1000L;
    }

    public static String getTime(String data, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            formatter.format(new Date(Integer.parseInt(data) * 1000L));
            formatter.parse(data);
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Fields are cut from fixed positions of a yyyy-MM-dd HH:mm:ss style string, so input
        // shorter than 19 characters throws StringIndexOutOfBoundsException here.
        String year = data.substring(0, 4);
        String month = data.substring(5, 7);
        String day = data.substring(8, 10);
        String hour = data.substring(11, 13);
        String minute = data.substring(14, 16);
        String second = data.substring(17, 19);
        return year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
    }

    /**
     * Formats a duration in seconds, with ' after the minutes and '' after the seconds: 75 gives
     * 1'15'', 45 gives 45'' and 0 gives 1''. Non-numeric text throws NumberFormatException.
     */
    public static String getIMRecordLength(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if ((Integer.valueOf(time) / 60) >= 1) {
            return (Integer.valueOf(time) / 60) + "'" + (Integer.valueOf(time) % 60) + "''";
        }

        if ((Integer.valueOf(time) % 60) == 0) {
            return "1''";
        }

        return (Integer.valueOf(time) % 60) + "''";
    }


    /**
     * Values with fewer than 13 digits are taken as seconds and scaled to milliseconds. The day is
     * then compared as yyyyMMdd in the default time zone.
     */
    public static boolean isToday(long data) {
        String targe = getRuleTime(String.valueOf(data).length() < 13 ? (data * 1000) : data, "yyyyMMdd");
        return TextUtils.equals(targe, DateUtils.getRuleTime(System.currentTimeMillis(), "yyyyMMdd"));
    }

    public static boolean isTomorrow(long data) {
        // Moving the value back one day turns the check into a same-day test against now: a
        // millisecond time 24 hours ahead, minus ONE_DAY, lands on today's date.
        return isToday((String.valueOf(data).length() < 13 ? (data * 1000) : data) - ONE_DAY, System.currentTimeMillis());
    }

    /**
     * True when both timestamp strings fall on the same yyyyMMdd day, using the unit rules of the
     * string getRuleTime.
     */
    public static boolean isToday(String date, String target) {
        return TextUtils.equals(getRuleTime(date,"yyyyMMdd"), getRuleTime(target,"yyyyMMdd"));
    }
    public static boolean isToday(long date, long target) {
        return TextUtils.equals(getRuleTime(date,"yyyyMMdd"), getRuleTime(target,"yyyyMMdd"));
    }

    /**
     * Positive values below 10^12 are read as seconds and scaled to milliseconds; zero, negatives
     * and larger values are used as milliseconds. Unlike format, minutes run up to a full hour
     * before the switch to hours. Older times and parse errors fall back to a "dd MMM. HH:mm"
     * rendering through the string getRuleTime.
     */
    public static String getRuleTimeFromChat(String date) {
        try {
            if (TextUtils.isEmpty(date)) {
                return "";
            }
            long timesTamp;
            long count;
            if (!(Long.parseLong(date) < 1_000_000_000_000L && Long.parseLong(date) > 0L)) {
                timesTamp = Long.parseLong(date) ;
            } else {
                timesTamp = Long.parseLong(date) * 1000L;
            }

            long times = new Date().getTime() - (timesTamp);
            if (times < ONE_MINUTE) {
                long seconds = toSeconds(times);
                count = seconds > 0 ? seconds : 1;
                return count + ONE_SECOND_AGO;
            }
            if (times < ONE_HOUR) {
                long minutes = toMinutes(times);
                count = minutes > 0 ? minutes : 1;
                return count + ONE_MINUTE_AGO;
            }
            if (times < ONE_DAY) {
                long hours = toHours(times);
                count = hours > 0 ? hours : 1;
                return count + ONE_HOUR_AGO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getRuleTime(date,"dd MMM. HH:mm");
    }
}
