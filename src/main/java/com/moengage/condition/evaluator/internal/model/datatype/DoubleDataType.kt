/*
 * Wraps one double and compares it with expected numbers using plain numeric operators.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class DoubleDataType(private val value: Double) : DataType<Double> {
    override fun getValue(): Double = value

    override fun isEqual(expected: Double): Boolean {
        return this.value == expected
    }

    fun isLessThan(expected: Double): Boolean {
        return this.value < expected
    }

    fun isGreaterThan(expected: Double) : Boolean {
        return this.value > expected
    }

    // The lower bound is inclusive, the upper bound exclusive.
    fun isInBetween(lowerRange: Double, upperRange: Double) : Boolean {
        // Example: for range 5 to 10, value 5 passes through the equality branch, 7 through the
        // strict checks, and 10 fails.
        return ((isGreaterThan(lowerRange) && isLessThan(upperRange)) ||
                isEqual(lowerRange))
    }
}
