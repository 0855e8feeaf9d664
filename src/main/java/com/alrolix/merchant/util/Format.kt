/*
 * Formats distances, zero-padded numbers, prices and dates for display. Numbers go through
 * BigDecimal and a DecimalFormat pattern, while dates use SimpleDateFormat in the default locale.
 * Each call builds its own formatter, so no formatter instance is shared.
 */
package com.alrolix.merchant.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

object Format {

    /**
     * Digits are grouped in threes with exactly two decimals, e.g. 1234.5 becomes "$1,234.50".
     */
    private const val DEF_MONEY_FORMAT = "###,###,###,###,###,###,##0.00"
    /**
     * Up to two decimals with no trailing zeros, e.g. 3.456 gives "3.46km" and 2.0 gives "2km".
     */
    private const val DEF_DISTANCE_FORMAT = "#.##"

    fun distance(distance: Double?): String {
        if (null == distance) return "0km"
        val bigDecimal = BigDecimal(distance)
        return String.format("%skm", DecimalFormat(DEF_DISTANCE_FORMAT).format(bigDecimal))
    }

    fun number(number: Int): String {
        // Values from 0 to 9 get a leading zero, e.g. 7 becomes "07".
        return if (number > 9) "$number" else "0${number}"
    }

    fun price(price: String?): String {
        if (null == price) return "-"
        // The BigDecimal string constructor throws NumberFormatException on non-numeric text, and
        // that exception reaches the caller.
        val bigDecimal = BigDecimal(price)
        return String.format("$%s", DecimalFormat(DEF_MONEY_FORMAT).format(bigDecimal))
    }

    fun price(price: Double?): String {
        if (null == price) return "-"
        val bigDecimal = BigDecimal(price)
        return String.format("$%s", DecimalFormat(DEF_MONEY_FORMAT).format(bigDecimal))
    }

    fun timeOfDay(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(time)
    }

    fun timeOfMinute(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return dateFormat.format(time)
    }

}
