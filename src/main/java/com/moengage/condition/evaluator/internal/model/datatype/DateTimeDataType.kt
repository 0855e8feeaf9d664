/*
 * Turns a stored date setting into a local date-time and compares it with others. PAST and FUTURE
 * read the value as a whole number of days moved back or forward from currentTime, and ABSOLUTE
 * reads it as an instant string; all three convert in the system default time zone. getValue is
 * recomputed on each call, and isBetween combines the day-level checks on, after and before.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateTimeDataType(
    private val value: String,
    private val type: DateValueType,
    private val currentTime: Instant = Clock.System.now(),
) : DataType<LocalDateTime> {

    /**
     * Example: value "3" with PAST, at noon on the 10th, gives noon on the 7th; a non-numeric
     * value makes toInt throw.
     */
    override fun getValue(): LocalDateTime = when (type) {
        DateValueType.PAST -> {
            currentTime
                .minus(value.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
        }

        DateValueType.FUTURE -> {
            currentTime
                .plus(value.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
        }

        DateValueType.ABSOLUTE -> {
            Instant.parse(value).toLocalDateTime(TimeZone.currentSystemDefault())
        }
    }

    override fun isEqual(expected: LocalDateTime): Boolean {
        // Matches down to the time part, unlike on, which ignores it.
        return getValue().compareTo(expected) == 0
    }

    fun on(expected: LocalDateTime): Boolean {
        return getValue().date == expected.date
    }

    fun after(lowerRange: LocalDateTime): Boolean {
        return getValue().date > lowerRange.date
    }

    fun before(upperRange: LocalDateTime): Boolean {
        return getValue().date < upperRange.date
    }

    // Compares dates only; the lower bound is inclusive, the upper bound exclusive.
    fun isBetween(lowerRange: LocalDateTime, upperRange: LocalDateTime): Boolean {
        return on(lowerRange) || (after(lowerRange) && before(upperRange))
    }
}
