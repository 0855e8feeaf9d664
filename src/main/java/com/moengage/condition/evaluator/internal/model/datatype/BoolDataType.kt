/*
 * Wraps one Boolean for condition checks, where equality is a plain exact comparison.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class BoolDataType(private val value: Boolean) : DataType<Boolean> {
    override fun getValue(): Boolean = value

    override fun isEqual(expected: Boolean): Boolean {
        return this.value == expected
    }
}
