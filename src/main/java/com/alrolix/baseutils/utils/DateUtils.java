/*
 * Date and time helpers that turn date strings and unix timestamps into relative Chinese phrases
 * ("秒前", "今天", "昨天"), formatted dates and countdowns. They also compare timestamps. Timestamps
 * come as seconds or milliseconds, told apart by digit count or magnitude, and each method applies
 * its own rule for this. Most parse and format errors are caught and turned into "", null, false
 * or 0. Day comparisons go through isToday, which formats both instants as yyyyMMdd in the default
 * time zone.
 */
package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String Day = "yyyy/MM/dd";
    public static final String Hour = "yyyy/MM/dd HH";
    public static final String Minute = "yyyy/MM/dd HH:mm";
    /**
     * 星期格式
     */
    public static final String Week = "EEEE";
    /**
     * Read from app resources once, when the class is initialized; getHouseUpdateTime uses CTime
     * as its date pattern.
     */
    public static String CMonth = BaseApplication.getResString(R.string.CMonth);
    public static String CDay = BaseApplication.getResString(R.string.CDay);
    public static String CTime = BaseApplication.getResString(R.string.CTime);
    public static String CTimeMinute = BaseApplication.getResString(R.string.CTimeMinute);
    public static String CDayMinute = BaseApplication.getResString(R.string.CDayMinute);
    /**
     * Seconds; chatTimeCompare reports a gap only when two messages are further apart than this.
     */
    private static final long chatTimeInterval = 120;
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long ONE_WEEK = 7 * ONE_DAY;
    /**
     * Suffixes appended to a count, so 5 minutes renders as "5分钟前".
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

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
     * Input must match "yyyy-MM-dd HH:m:s". Anything at least a day old, or unparsable, falls back
     * to its first 10 characters. Input shorter than that throws from substring.
     */
    public static String format(String dataTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        try {
            Date date = format.parse(dataTime);
            long delta = new Date().getTime() - date.getTime();
            // Future times give a negative delta, which lands here and is clamped to "1秒前".
            if (delta < ONE_MINUTE) {
                long seconds = toSeconds(delta);
                return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
            }
            if (delta < 45L * ONE_MINUTE) {
                long minutes = toMinutes(delta);
                return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
            }
            // Between 45 and 60 minutes toHours returns 0, so a 50-minute delta shows as "1小时前".
            if (delta < 24L * ONE_HOUR) {
                long hours = toHours(delta);
                return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataTime.substring(0, 10);
    }

    public static String formatLetter(String dataTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        try {
            Date date = format.parse(dataTime);
            // Adding one day to the parsed time and comparing with today detects yesterday.
            if (isToday(date.getTime(), new Date().getTime())) {
                // Compares calendar days in the default time zone.
                return "今天" + dataTime.substring(11, 16);
            }
            if (isToday(date.getTime() + ONE_DAY, new Date().getTime())) {
                return "昨天" + dataTime.substring(11, 16);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The fallback reads fixed positions up to index 19, so it needs at least 19 characters or
        // substring throws.
        String strYear = dataTime.substring(0, 4);
        String strMonth = dataTime.substring(5, 7);
        String strDay = dataTime.substring(8, 10);
        String strHour = dataTime.substring(11, 13);
        String strMinute = dataTime.substring(14, 16);
        String strMillisecond = dataTime.substring(17, 19);
        return strYear + "年" + strMonth + "月" + strDay + "日 " + strHour + ":" + strMinute;
    }

    /**
     * 转换为 yyyy年MM月dd日 HH:mm 格式
     */
    public static String getTime(String date, String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        try {
            // A date string of the "yyyy-..." form fails parseInt with NumberFormatException,
            // which the catch below handles.
            int lcc_time = Integer.parseInt(date);
            format.format(new Date(lcc_time * 1000L));
            Date parseDate = format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever happened above, the result is cut from fixed positions of the input string.
        // Input needs at least 19 characters.
        String strYear = date.substring(0, 4);
        String strMonth = date.substring(5, 7);
        String strDay = date.substring(8, 10);
        String strHour = date.substring(11, 13);
        String strMinute = date.substring(14, 16);
        String strMillisecond = date.substring(17, 19);
        return strYear + "年" + strMonth + "月" + strDay + "日 " + strHour + ":" + strMinute;
    }

    /**
     * 获取现在时间
     *
     * @return 返回秒级的当前时间
     */
    public static String getNowDate() {
        // Integer division drops the milliseconds, giving whole seconds since the epoch.
        return String.valueOf(new Date().getTime() / 1000);
    }

    /**
     * 获取现在时间
     *
     * @return 返回秒级的当前时间
     */
    public static Long getNowDateLong() {
        return new Date().getTime() / 1000;
    }

    /**
     * 按指定格式返回现在时间
     */
    public static String getNowDate(String dateFormat) {
        Date date = new Date();
        // The English locale makes month and weekday names come out in English whatever the device
        // locale.
        SimpleDateFormat simpleDate = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return simpleDate.format(date.getTime());
    }

    /**
     * Up to 10 characters means seconds, which are scaled to milliseconds. Longer input is taken
     * as milliseconds. Empty input and any parse or format error give "".
     */
    public static String getRuleTime(String time, String pattern) {
        try {
            if (TextUtils.isEmpty(time)) return "";
            Long times;
            if (time.length() <= 10) {
                times = (Long.parseLong(time)) * 1000;
            } else {
                times = Long.parseLong(time);
            }
            // Only for the Week pattern does the stored "language" value ("en" or "zh") pick the
            // locale. Other patterns and other language values use the default locale.
            if (ConfigManager.getInstance().loadString("language") != null && pattern == Week) {
                switch (ConfigManager.getInstance().loadString("language")) {
                    case "en":
                        SimpleDateFormat s = new SimpleDateFormat(pattern, Locale.ENGLISH);
                        return s.format(new Date(times));
                    case "zh":
                        SimpleDateFormat t = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
                        return t.format(new Date(times));
                    default:
                        return new SimpleDateFormat(pattern).format(new Date(times));
                }

            } else {
                return new SimpleDateFormat(pattern).format(new Date(times));
            }

        } catch (Exception ex) {
            return "";
        }

    }

    /** A unix time (seconds or milliseconds, as a string) in the given pattern; "" when empty. */
    public static String formatTime(String time, String pattern) {
        return getRuleTime(time, pattern);
    }

    public static String getRuleTime(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(time));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Unlike getRuleTime, only exactly 10 characters counts as seconds. Today and yesterday come
     * back as words, older times in the CTime pattern, and errors as "".
     */
    public static String getHouseUpdateTime(String time) {
        String pattern = CTime;
        try {
            if (TextUtils.isEmpty(time)) return "";
            Long times;
            if (time.length() == 10) {
                times = (Long.parseLong(time)) * 1000;
            } else {
                times = Long.parseLong(time);
            }
            // A future time on the same calendar day also returns "今天".
            if (isToday(times, new Date().getTime())) {
                return "今天";
            }
            if (isToday(times + ONE_DAY, new Date().getTime())) {
                return "昨天";
            }
            return new SimpleDateFormat(pattern).format(new Date(times));
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The value is always taken as milliseconds, with no length check; otherwise it behaves like
     * getRuleTime(String, String).
     */
    public static String getRuleTime13(String time, String pattern) {
        try {
            if (TextUtils.isEmpty(time)) return "";
            Long times;
            times = Long.parseLong(time);
            if (ConfigManager.getInstance().loadString("language") != null && pattern == Week) {
                switch (ConfigManager.getInstance().loadString("language")) {
                    case "en":
                        SimpleDateFormat s = new SimpleDateFormat(pattern, Locale.ENGLISH);
                        return s.format(new Date(times));
                    case "zh":
                        SimpleDateFormat t = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
                        return t.format(new Date(times));
                    default:
                        return new SimpleDateFormat(pattern).format(new Date(times));
                }

            } else {
                return new SimpleDateFormat(pattern).format(new Date(times));
            }

        } catch (Exception ex) {
            return "";
        }
    }

    public static String getRuleTimeFromChat(String time) {
        try {
            if (TextUtils.isEmpty(time)) return "";
            // Values strictly between 0 and 10^12 are treated as seconds and multiplied by 1000;
            // others are used as milliseconds.
            Long times = Long.parseLong(time) < 1000000000000L &&
                    Long.parseLong(time) > 0L ? Long.parseLong(time) * 1000 : Long.parseLong(time);
            long diff = new Date().getTime() - times;
            if (diff < ONE_MINUTE) {
                long seconds = toSeconds(diff);
                return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
            }
            if (diff < ONE_HOUR) {
                long minutes = toMinutes(diff);
                return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
            }
            // Times under a day old get a relative phrase. Older ones fall through to the "dd MMM.
            // HH:mm" pattern, and input that fails to parse also falls through, which then returns
            // "".
            if (diff < ONE_DAY) {
                long hours = toHours(diff);
                return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getRuleTime(time, "dd MMM. HH:mm");
    }

    /**
     * 时间过去
     */
    public static boolean isFormerlyTime(String message, Long time) {
        // time is in seconds. A 10-digit message is compared in seconds and a 13-digit one in
        // milliseconds, so time is scaled by 1000. Example: with message S seconds and time 60,
        // the result becomes true once now ≥ S+60. Other lengths return false.
        try {
            if (message.length() == 10) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime() / 1000;
                return nowTime >= messageTime + time;
            } else if (message.length() == 13) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime();
                return nowTime >= messageTime + time * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 时间紧迫
     */
    public static boolean isFutureTime(String message, Long time) {
        // True while more than time seconds remain before the message instant; lengths other than
        // 10 or 13 return false.
        try {
            if (message.length() == 10) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime() / 1000;
                return nowTime < messageTime - time;
            } else if (message.length() == 13) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime();
                return nowTime < messageTime - time * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 时间未到
     */
    public static boolean isFutureTime(String message) {
        // True only when the instant is strictly in the future.
        try {
            if (message.length() == 10) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime() / 1000;
                if (nowTime < messageTime) {
                    return true;
                }
            } else if (message.length() == 13) {
                long messageTime = Long.parseLong(message);
                long nowTime = new Date().getTime();
                if (nowTime < messageTime) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 距离反00:00:00 、24时
     */
    public static String gap(String message) {
        // Past or present instants return null, as does any exception.
        if (isFutureTime(message)) {
            try {
                // The remaining amount in seconds, which the arithmetic below assumes.
                Long messages = gapToLong(message);
                long datetime = messages;
                datetime = datetime % 60;
                Long minute = messages / 60;
                minute = minute % 60;
                Long hour = messages / 60 / 60;
                hour = hour % 24;
                return String.format("%s天%s小时%s分", messages / 60 / 60 / 24, hour, minute);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 距离反00:00:00 、24时
     */
    public static String gap(Long duration, boolean needHour) {
        // Splits the duration the same way as playerTime. For example, 3725 gives second 5, minute
        // 2 and hour 1. The hour is not wrapped into days.
        Long second = duration % 60;
        Long minute = ((duration - second) / 60) % 60;
        Long hour = (duration - second - minute * 60) / 3600;
        if (needHour || hour != 0) {
            return String.format("%s天%s小时%s分", hour, minute, second);
        }
        return String.format("%s小时%s分", minute, second);

    }

    /**
     * 距离反00:00:00 、24时
     */
    public static Long gapToLong(String message) {
        // Stays 0 for lengths other than 10 or 13 and when parsing fails.
        Long messages = 0L;
        try {
            if (message.length() == 10) {
                messages = Long.parseLong(message) - System.currentTimeMillis() / 1000;
            } else if (message.length() == 13) {
                // The subtraction is done in milliseconds and then divided, so the result is
                // truncated toward zero, to whole seconds.
                messages = (Long.parseLong(message) - System.currentTimeMillis()) / 1000;
            }
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 两条聊天消息的时间间隔是否超过 chatTimeInterval 秒
     */
    public static boolean chatTimeCompare(String fontTime, String behindTime) {
        // A missing time on either side counts as a gap, so the caller shows a timestamp.
        if (TextUtils.isEmpty(fontTime) || TextUtils.isEmpty(behindTime)) return true;
        try {
            long fontTimes = 0;
            // 13 digits are milliseconds and are reduced to seconds; any other length is taken as
            // seconds.
            if (fontTime.length() == 13) {
                fontTimes = Long.parseLong(fontTime) / 1000;
            } else {
                fontTimes = Long.parseLong(fontTime);
            }

            long behindTimes = 0;
            if (behindTime.length() == 13) {
                behindTimes = Long.parseLong(behindTime) / 1000;
            } else {
                behindTimes = Long.parseLong(behindTime);
            }
            // Order matters: behindTime minus fontTime must exceed 120 seconds. A negative
            // difference, from the later message given first, returns false.
            if (behindTimes - fontTimes > chatTimeInterval) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 转U时间
     */
    public static String ToUnixDate(String readTime, String pattern) {
        // The pattern is parsed in the default time zone and locale. A parse failure returns "",
        // otherwise the result is whole seconds as a string.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date;
        try {
            date = sdf.parse(readTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long unixTime = cal.getTimeInMillis();
        return String.valueOf(unixTime / 1000);
    }

    /**
     * Unix时间戳转为指定格式的字符串
     */
    public static String UTCtoUnixDate(String unixTime, String pattern) {
        // Same length rule and locale selection as getRuleTime(String, String): up to 10
        // characters means seconds, and empty or failing input gives "".
        try {
            if (TextUtils.isEmpty(unixTime)) return "";
            Long millisecond;
            //秒转毫秒 13位为毫秒
            if (unixTime.length() <= 10) {
                millisecond = (Long.parseLong(unixTime)) * 1000;
            } else {
                millisecond = Long.parseLong(unixTime);
            }


            if (ConfigManager.getInstance().loadString("language") != null && pattern == Week) {
                switch (ConfigManager.getInstance().loadString("language")) {
                    case "en":
                        SimpleDateFormat s = new SimpleDateFormat(pattern, Locale.ENGLISH);
                        return s.format(new Date(millisecond));
                    case "zh":
                        SimpleDateFormat t = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
                        return t.format(new Date(millisecond));
                    default:
                        return new SimpleDateFormat(pattern).format(new Date(millisecond));
                }

            } else {
                return new SimpleDateFormat(pattern).format(new Date(millisecond));
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 给的是13位时间戳
     */
    public static boolean isToday(long oldTime, long newTime) {
        // Both values must be milliseconds. They match when they fall on the same calendar day in
        // the default time zone.
        return TextUtils.equals(getRuleTime(oldTime, "yyyyMMdd"), getRuleTime(newTime, "yyyyMMdd"));
    }

    public static boolean isToday(String oldTime, String newTime) {
        // Uses the string getRuleTime, so up to 10 characters means seconds. Empty or unparsable
        // values format to "", so two such values compare as the same day.
        return TextUtils.equals(getRuleTime(oldTime, "yyyyMMdd"), getRuleTime(newTime, "yyyyMMdd"));
    }

    public static boolean isToday(long time) {
        // Fewer than 13 digits means seconds, so the value is scaled to milliseconds before
        // comparing with now.
        return TextUtils.equals(getRuleTime(String.valueOf(time).length() < 13 ? time * 1000 : time, "yyyyMMdd"), getRuleTime(System.currentTimeMillis(), "yyyyMMdd"));
    }

    public static boolean isTomorrow(long time) {
        // Moving the instant back one day and asking whether that is today tells whether it falls
        // tomorrow.
        long tomorrowTime = String.valueOf(time).length() < 13 ? time * 1000 : time;
        return isToday(tomorrowTime - ONE_DAY, System.currentTimeMillis());
    }

    /**
     * 用于格式化时间
     *
     * @param duration 秒
     */
    public static String playerTime(Long duration) {
        return playerTime(duration, true);
    }

    /**
     * 用于格式化时间
     *
     * @param duration 秒
     * @param needHour 是否需要小时
     */
    public static String playerTime(Long duration, boolean needHour) {
        // Example: 3725 seconds gives second 5, minute (3720/60)%60 = 2 and hour (3725−5−120)/3600
        // = 1, shown as "01:02:05". Under an hour with needHour false, only "MM:SS" is shown.
        Long second = duration % 60;
        Long minute = ((duration - second) / 60) % 60;
        Long hour = (duration - second - minute * 60) / 3600;
        if (needHour || hour != 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);

    }

    public static String getFeedTime(String readTime) {
        try {
            if (TextUtils.isEmpty(readTime)) return "";
            // The input is seconds and is scaled to milliseconds before being passed on; a parse
            // error gives "".
            Long feedMillisecond = Long.parseLong(readTime) * 1000;
            return TimeUtil.getTimeShowString(feedMillisecond, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getIMRecordLength(String readTime) {
        if (TextUtils.isEmpty(readTime))
            return "";
        // Examples: "75" gives "1'15''", "30" gives "30''" and "0" gives "1''". Non-numeric input
        // throws NumberFormatException, which is not caught here.
        if (Integer.valueOf(readTime) / 60 >= 1) {
            return Integer.valueOf(readTime) / 60 + "'" + Integer.valueOf(readTime) % 60 + "''";
        } else {
            if (Integer.valueOf(readTime) % 60 == 0) {
                return "1''";
            } else {
                return Integer.valueOf(readTime) % 60 + "''";
            }
        }
    }
}
