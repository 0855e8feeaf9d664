/*
 * Holds a list of wrapped doubles and tests an expected number or range against them under an
 * array filter. Each filter method walks the list once and hands the per-item test to
 * DoubleDataType: ALL_OF stops with false at the first item that fails, and ANY_OF stops with true
 * at the first that passes. Reaching the end returns true only for ALL_OF, so an empty list passes
 * ALL_OF and fails ANY_OF, and any other filter type always gives false.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class DoubleArrayDataType(private val value: List<DoubleDataType>) : DataType<List<DoubleDataType>> {
    override fun getValue(): List<DoubleDataType> = value

    /**
     * Order is ignored: sizes must match and each own item must appear somewhere in expected, so
     * [1, 1, 2] equals [1, 2, 2] because counts are not checked.
     */
    override fun isEqual(expected: List<DoubleDataType>): Boolean {
        if (this.value.size != expected.size) {
            return false
        }
        for (item in this.value) {
            if (expected.all { it.getValue() != item.getValue() }) {
                return false
            }
        }
        return true
    }

    fun isEqual(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        for (item in this.value) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (item.isEqual(expected).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isEqual(expected)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        // Example: items [2, 5] with expected 5 give false under ALL_OF at the first item, and
        // true under ANY_OF at the second.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun isLessThan(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        for (item in this.value) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isLessThan(expected)) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isLessThan(expected)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun isGreaterThan(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        for (item in this.value) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isGreaterThan(expected)) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isGreaterThan(expected)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun isInBetween(
        lowerRange: Double,
        upperRange: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (item in this.value) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    // Each item uses an inclusive lower and exclusive upper bound.
                    if (!item.isInBetween(lowerRange, upperRange)) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isInBetween(lowerRange, upperRange)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
