/*
 * Reports a tap on a registered child view with its adapter position.
 */
package com.alrolix.merchant.chad.listener

import android.view.View
import com.alrolix.merchant.chad.BaseQuickAdapter

fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
