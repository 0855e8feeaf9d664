package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter

/**
 * An operator choice: the list shows name, id is the value kept for the selection ("" means all).
 */
class EmployeeDisplay(val name: String?, val id: String) : LoadingAdapter.Display {

    override fun display(): String {
        return name ?: ""
    }
}
