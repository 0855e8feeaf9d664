/*
 * Keeps one Checkable "select all" view in step with a selection adapter. changeCheck pushes the
 * adapter's state to the view, while setCheck and the view's click listener push the other way
 * through checkAll and onCheckChangeListener.
 */
package com.alrolix.merchant.ui.adapter.selection

import android.view.View
import android.widget.Checkable

/**
 * Selection Adapter 用来和 View 的全选状态进行进行同步的
 */
class WithCheckHelper(private val selectionAdapter: SelectionByIdQuickAdapter<*, *>) {

	private var checkable: Checkable? = null

	/**
	 * 改变View 全选的状态。主要是用来给 Adapter 在更改数据的时候调用的
	 */
	internal fun changeCheck(check: Boolean) {
		checkable?.isChecked = check
	}

	/**
	 * 设置View 全选状态的时候 Adapter 也会进行相关的操作
	 */
	fun setCheck(check: Boolean) {
		// Does nothing until withCheck has supplied a view.
		checkable?.let {
			it.isChecked = check
			selectionAdapter.checkAll(check)
			selectionAdapter.onCheckChangeListener?.invoke(check)
		}
	}

	/**
	 * 让选择和全选进行联动
	 */
	fun withCheck(checkAllView: Checkable?) {
		checkable = checkAllView
		// A click listener is attached only when the Checkable is also a View.
		if (checkAllView is View) {
			checkAllView.setOnClickListener {
				selectionAdapter.apply {
					checkAll(checkAllView.isChecked)
					// Reports isCheckAll rather than the view's state, so a SINGLE-mode adapter,
					// where checkAll does nothing, reports its real state.
					onCheckChangeListener?.invoke(isCheckAll())
				}
			}
		}
	}
}
