/*
 * Stateless conversion helpers. They turn a clock time into epoch seconds for today, a minute
 * count into day, hour and minute text with fixed unit suffixes, and a list into joined text that
 * skips null conversions. A UTC timestamp is shifted into the device zone by formatting it and
 * parsing it back.
 */
package com.alrolix.merchant.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object Converter {
    /**
     * 将时间转换为秒值
     */
    fun hourMinuteToTodaySeconds(hour: Int, minute: Int): Long {
        // Only hour and minute are overwritten, so the seconds and milliseconds of the current
        // instant remain; e.g. calling at 10:15:42 with 9 and 30 gives today at 09:30:42.
        return Calendar.getInstance().run {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            timeInMillis.div(1000)
        }
    }

    fun minuteToDayHourMinute(minute: Int): String {
        // Example: 1500 gives day 1, hour 1 and min 0. Day and hour are left out when they are
        // zero, but the minute part is always appended.
        val day = minute / 24 / 60
        val hour = minute % (24 * 60) / 60
        val min = minute % 60
        val result = StringBuffer()
        if (day > 0) result.append("${day}\u5929")
        if (hour > 0) result.append("${hour}\u65f6")
        return result.append("${min}\u5206").toString()
    }

    fun <E> splitData(
        data: List<E>,
        split: CharSequence,
        convert: (E) -> Any?
    ): String {
        val sb = StringBuilder()
        var appended = false
        // The flag puts the separator only between appended items, so a null conversion adds
        // neither text nor a stray separator.
        data.forEach { e: E ->
            convert.invoke(e)?.let { 
                if (appended) sb.append(split)
                sb.append(it)
                appended = true
            }
        }
        return sb.toString()
    }

    fun utcToLocal(time: Long?): Long {
        if (time == null) return 0
        var dateFormatUTC = SimpleDateFormat.getDateTimeInstance()
        var timeZoneUTC = TimeZone.getTimeZone("UTC")
        dateFormatUTC.timeZone = timeZoneUTC
        // The instant is written as UTC wall-clock text and then read back as local time, which
        // shifts it by the zone offset. Null input or a parse failure yields 0.
        val utcString = dateFormatUTC.format(time)
        val timeZoneLocal = TimeZone.getDefault()
        dateFormatUTC.timeZone = timeZoneLocal
        return runCatching { dateFormatUTC.parse(utcString)?.time ?: 0L }.getOrDefault(0)
    }
}
