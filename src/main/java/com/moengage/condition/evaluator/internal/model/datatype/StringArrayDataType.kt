/*
 * Holds a list of wrapped strings and checks an expected string against them under an array
 * filter. Each item's text comes from its own getValue, which applies that item's case setting,
 * while the expected string is used as passed in. In every filter method, ALL_OF returns false at
 * the first failing item and ANY_OF returns true at the first passing one. A loop that runs to the
 * end yields true only for ALL_OF, so an empty list passes ALL_OF and fails ANY_OF, and other
 * filter types always give false.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class StringArrayDataType(private val values: List<StringDataType>) :
    DataType<List<StringDataType>> {
    override fun getValue(): List<StringDataType> = values

    /**
     * Order and counts are ignored: sizes must match and each item's value must occur in expected,
     * so [a, a, b] equals [a, b, b].
     */
    override fun isEqual(expected: List<StringDataType>): Boolean {
        if (getValue().size != expected.size) {
            return false
        }
        for (item in getValue()) {
            if (expected.all { it.getValue() != item.getValue() }) {
                return false
            }
        }
        return true
    }

    /**
     * Defaults to ANY_OF, so a caller that omits the filter asks whether any item equals the
     * expected string.
     */
    fun isEqual(
        expectedValues: String,
        arrayFilterType: ArrayFilterType = ArrayFilterType.ANY_OF
    ): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (item.isEqual(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isEqual(expectedValues)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun contains(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        // Example: with item values "shoe" and "hat", "ho" gives true under ANY_OF at the first
        // item but false under ALL_OF at the second.
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (item.contains(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.contains(expectedValues)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun startsWith(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (item.startsWith(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.startsWith(expectedValues)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    fun endsWith(
        expectedValues: String,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (item.endsWith(expectedValues).not()) {
                        return false
                    }
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.endsWith(expectedValues)) {
                        return true
                    }
                }
                else -> Unit
            }
        }
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
