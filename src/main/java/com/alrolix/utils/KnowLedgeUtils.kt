/*
 * Turns strings holding a number of seconds into display text, and turns byte-count strings into
 * size text.
 */
package com.alrolix.utils

import com.alrolix.baseutils.cache.FileUtils
import java.util.Locale
import kotlin.math.roundToLong

object KnowLedgeUtils {
    const val DOWNLOAD_ACTION = "know_ledge_download"


    fun timeFromString(duration: String): String {
        // Input that is not a number, or rounds to zero, gives "00:00". "3725.4" rounds to 3725
        // and gives "01:02:05"; "125" gives "02:05".
        val allTime = duration.toDoubleOrNull()?.roundToLong() ?: 0
        if (allTime == 0L) return "00:00"
        val secondTime = allTime % 60
        val minuteTime = (allTime / 60) % 60
        val hours = allTime / 3600
        return if (hours == 0L) String.format(Locale.US, "%02d:%02d", minuteTime, secondTime) else String.format(Locale.US, "%02d:%02d:%02d",hours, minuteTime, secondTime)
    }

    fun allTimeFromString(duration: String): String {
        val allTime = duration.toDoubleOrNull()?.roundToLong() ?: 0
        if (allTime == 0L) return "0秒钟"
        val secondTime = allTime % 60
        val minuteTime = (allTime / 60)
        // Seconds are shown only under a minute; after that only whole minutes remain: "45" gives
        // "45秒钟", "125" gives "2分钟".
        return if (minuteTime == 0L) "%s秒钟".format(secondTime) else "%s分钟".format(minuteTime)
    }

    fun formetSize(size:String):String{
        // A size that is not a number is passed on as 0.
        return FileUtils.FormetFileSize(size.toLongOrNull()?:0)
    }


}
