/*
 * Turns a countdown in seconds into "HH : MM : SS" text. Each number block gets its own
 * RoundBackgroundColorSpan and size span, and the " : " separators are left unstyled.
 */
package com.alrolix.activity.fresh.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import java.util.Locale

object FreshSpecialUtils {
    /**
     * 创建倒计时 时 : 分 : 秒
     */
    fun createCountDown(
        totalSeconds: Long,
        bgColor: Int,
        tvColor: Int,
        tvSize: Int
    ): SpannableString {
        val minute = "60".toLong()
        // Seconds are split by 60, so 3725 gives 5 seconds, 2 minutes and 1 hour. Hours are not
        // wrapped at 24.
        val timeSel = totalSeconds % minute
        val timeMin = totalSeconds / minute % minute
        val timeHour = totalSeconds / (minute * minute)
        // Locale.US keeps the digits ASCII. %02d pads to two digits, but hours of 100 or more
        // print in full.
        val format = String.format(
            Locale.US, "%02d : %02d : %02d",
            timeHour,
            timeMin,
            timeSel
        )
        val finalTimeText = SpannableString(format)
        // The hour block is as wide as its digit count, at least 2. Each later block starts 3
        // characters on (" : ") and is 2 wide, so for "01 : 02 : 05" the blocks span 0–2, 5–7 and
        // 10–12.
        val digitHourEndIndex = timeHour.toString().length.let { if (it < 2) 2 else it }
        val digitMinEndIndex = digitHourEndIndex + 3 + 2
        val digitSelEndIndex = digitMinEndIndex + 3 + 2
        finalTimeText.apply {
            setSpan(
                RoundBackgroundColorSpan(bgColor, tvColor),
                0,
                digitHourEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                RoundBackgroundColorSpan(bgColor, tvColor),
                digitHourEndIndex + 3,
                digitMinEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                RoundBackgroundColorSpan(bgColor, tvColor),
                digitMinEndIndex + 3,
                digitSelEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Passing false gives tvSize in pixels, not dp.
            setSpan(
                AbsoluteSizeSpan(tvSize, false),
                0,
                digitHourEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(tvSize, false),
                digitHourEndIndex + 3,
                digitMinEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(tvSize, false),
                digitMinEndIndex + 3,
                digitSelEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return finalTimeText
    }
}
