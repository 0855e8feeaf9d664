/*
 * Declares a selected flag that an item can read and set.
 */
package com.alrolix.merchant.ui.adapter.selection

interface Selection {
	fun isSelect(): Boolean
	fun setSelect(select: Boolean)
}
