/*
 * Pairs a status with its label, and display() returns only the label.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter

class ParcelStatusDisplay(val status: String, val name: String) : LoadingAdapter.Display {

    override fun display(): String {
        return name
    }
}
