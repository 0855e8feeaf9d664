/*
 * Selectable item keyed by any value, whose display() returns its label; as a data class, equality
 * compares both fields.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter

import java.io.Serializable

data class SelectionDisplay<T>(val unique: T, val display: String) : LoadingAdapter.Display, Serializable {

    override fun display(): String {
        return display
    }
}
