/*
 * Wraps one string, and every comparison goes through getValue, which passes the raw value and
 * isCaseSensitive to getCaseSensitiveValue. The expected argument is compared exactly as given, so
 * any matching case handling on it is left to the caller.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

internal data class StringDataType(private val value: String, val isCaseSensitive: Boolean) :
    DataType<String> {
    override fun getValue(): String = getCaseSensitiveValue(value, isCaseSensitive)

    override fun isEqual(expected: String): Boolean {
        val actual = getValue()
        return actual == expected
    }

    fun contains(expected: String) : Boolean {
        return getValue().contains(expected)
    }

    fun startsWith(expected: String) : Boolean {
        return getValue().startsWith(expected)
    }

    fun endsWith(expected: String) : Boolean {
        return getValue().endsWith(expected)
    }
}
