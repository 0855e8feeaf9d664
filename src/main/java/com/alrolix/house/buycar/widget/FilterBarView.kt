/*
 * Lays filter options out in a single row, one grid column per option, and keeps at most one
 * option checked. A click listener bound in convert reads noneIndex (the checked position, or -1)
 * and checkStates. From those it moves the check with swapSelection, sets it with selectItem, or
 * clears it through onItemShrink.
 */
package com.alrolix.house.buycar.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FilterBarView : RecyclerView {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	// 只能通过 setItemAdapter 设置 adapter 和 layoutManager
	override fun setAdapter(adapter: Adapter<*>?) {
	}

	override fun setLayoutManager(layout: LayoutManager?) {
	}

	/**
	 * Span count is the item count at call time, so every item shares one row. With no items no
	 * layout manager is set, since GridLayoutManager rejects a span count below 1.
	 */
	fun setItemAdapter(adapter: FilterAdapter<*, *>) {
		super.setAdapter(adapter)
		if (adapter.itemCount > 0) {
			super.setLayoutManager(GridLayoutManager(context, adapter.itemCount))
		}
	}

	abstract class FilterAdapter<DATA, BACK>(layoutId: Int
	                                         , datas: MutableList<DATA>
	)
		: BaseQuickAdapter<DATA, BaseViewHolder>(layoutId, datas), OnItemShrinkListener, CallbackControlListener<BACK> {
		private val selectedIndex = -1
		private var previousIndex = selectedIndex
		private var noneIndex = selectedIndex
		/**
		 * Sized from the list given to the constructor and never resized, so every position used
		 * here must stay below that initial size.
		 */
		private var checkStates: MutableList<Boolean> = MutableList(datas.size) { false }

		/**
		 * Subclasses that override convert must call super to keep the click handling, and
		 * adapterPosition is only read when the click happens.
		 */
		override fun convert(helper: BaseViewHolder, item: DATA?) {
			helper.itemView.setOnClickListener(
					FilterAdapterClickListener(
							helper
							, this
					)
			)
		}

		private class FilterAdapterClickListener(val holder: BaseViewHolder
		                                         , val adapter: FilterAdapter<*, *>)
			: View.OnClickListener {
			/**
			 * Example with nothing checked: tapping 1 calls selectItem (noneIndex 1, flag 1 true).
			 * Tapping 2 then swaps (flag 1 false, flag 2 true, noneIndex 2). Tapping 2 again
			 * reaches onItemShrink, which clears flag 2 and resets noneIndex to -1.
			 */
			override fun onClick(v: View?) {
				if (adapter.noneIndex != adapter.selectedIndex
						&& adapter.noneIndex != holder.adapterPosition
						&& !adapter.checkStates[holder.adapterPosition]) {
					adapter.swapSelection(
							adapter.noneIndex
							, holder.adapterPosition
					)
				} else if (!adapter.checkStates[holder.adapterPosition]) {
					adapter.selectItem(holder.adapterPosition)
				} else {
					adapter.onItemShrink(holder.adapterPosition)
				}
			}
		}

		fun swapSelection(previous: Int, now: Int) {
			checkStates[now] = true
			checkStates[previous] = false
			noneIndex = now
			previousIndex = noneIndex
		}

		fun selectItem(index: Int) {
			noneIndex = index
			previousIndex = noneIndex
			checkStates[index] = !checkStates[index]
		}

		/**
		 * A null index falls back to noneIndex, so the checked item can be cleared without knowing
		 * its position; with nothing checked the call does nothing.
		 */
		override fun onItemShrink(index: Int?) {
			if (noneIndex != selectedIndex) {
				val now = index ?: noneIndex
				noneIndex = selectedIndex
				checkStates[now] = !checkStates[now]
			}
		}
	}

	interface OnItemShrinkListener {
		fun onItemShrink(index: Int? = null)
	}
}
