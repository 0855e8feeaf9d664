/*
 * Keeps list selection as a list of Int ids, found through getIdByItem, instead of flags on the
 * items. The constructor installs an internal child-click listener. A click on the view whose id
 * equals selectionChildId toggles selection, and then the listener given to
 * setOnItemChildClickListener runs. Each toggle updates the WithCheckHelper's view and both
 * callbacks, then redraws rows with payload true. getItemCount prunes ids that match no selectable
 * row, and in SINGLE mode trims the ids to one on every count query.
 */
package com.alrolix.merchant.ui.adapter.selection

import android.view.View
import androidx.annotation.IdRes
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.BaseDiffQuickAdapter

/**
 * 列表选择 Adapter
 * 要求每个Item数据都要有一个唯一的Id。
 * 实现withCheckHelper().setCheck()或者用checkAll()来实现全选
 */
abstract class SelectionByIdQuickAdapter<T, VH : BaseViewHolder>(
	layoutResId: Int,
	data: List<T>? = null
) :
	BaseDiffQuickAdapter<T, VH>(layoutResId, data) {

	companion object {
		/**
		 * SINGLE is enforced only by click handling and getItemCount pruning, because checkAll
		 * does nothing outside MULTIPLE.
		 */
		enum class SelectionMode {
			MULTIPLE, // 支持多选
			SINGLE    // 支持单选，上限是一条
		}
	}

	internal var onCheckChangeListener: ((Boolean) -> Unit)? = null
	internal var onCheckItemListener: ((Int, Boolean) -> Unit)? = null
	/**
	 * -2 differs from View.NO_ID (-1), so a view without an id can't toggle selection before
	 * setSelectionChildId is called.
	 */
	private var selectionChildId = -2

	/**
	 * Row of the current single-mode selection, or -1 for none; setSelectionMode resets it.
	 */
	private var lastSelectionPosition = -1

	private var selectionMode = SelectionMode.MULTIPLE

	private val passChildItemClickListener = PassChildItemClickListener()

	private val checkHelper by lazy {
		WithCheckHelper(this)
	}

	// Public so a screen can share its selection list.
	@JvmField
	var selectionIds = mutableListOf<Int>()

	init {
		// Calls super directly, because this class's override only stores the listener in the
		// wrapper.
		super.setOnItemChildClickListener(passChildItemClickListener)
	}

	/**
	 * Unselectable items are skipped and the loop stops at the first unselected one; with nothing
	 * selected (empty data included) the result is false, e.g. [selected, unselected] gives false.
	 */
	fun isCheckAll(): Boolean {
		var hasSelect = false
		var checkAll = true
		for (item in data) {
			if (!isSelectable(item)) {
				continue
			}
			if (isSelect(item)) {
				hasSelect = true
			} else {
				checkAll = false
				break
			}
		}
		return if (hasSelect)
			checkAll
		else false
	}


	fun isSelect(item: T): Boolean {
		return selectionIds.contains(getIdByItem(item))
	}

	fun checkAll(checkAll: Boolean) {
		if (selectionMode == SelectionMode.MULTIPLE) {
			data.forEach {
				setSelect(it, checkAll)
			}
			notifyItemRangeChanged(0, data.size, true)
		}
	}

	/**
	 * Payloads are ignored, so a payload-only notify still runs a full convert.
	 */
	override fun convert(holder: VH, item: T, payloads: List<Any>) {
		convert(holder, item)
	}

	/**
	 * 清理无效的选中 Id，单选模式下只保留一条
	 */
	override fun getItemCount(): Int {
		// Each selectable row claims at most one matching id, so duplicate ids and ids with no row
		// are dropped; this mutates selectionIds, including a list shared by a screen.
		val validSelectionIds = hashSetOf<Int>()
		data.forEach {
			if (!isSelectable(it)) {
				selectionIds.remove(getIdByItem(it))
			} else {
				val iterator = selectionIds.iterator()
				while (iterator.hasNext()) {
					val id = iterator.next()
					if (id == getIdByItem(it)) {
						iterator.remove()
						validSelectionIds.add(id)
						break
					}
				}
			}
		}
		selectionIds.clear()
		// Survivors return in HashSet iteration order, not the order they were selected.
		selectionIds.addAll(validSelectionIds)
		if (selectionMode == SelectionMode.SINGLE && selectionIds.isNotEmpty()) {
			// In single mode only the last surviving id is kept, and lastSelectionPosition is
			// re-pointed at its row (every surviving id was just matched to a row above). Example:
			// ids [3, 7] with 7 at index 2 leaves [7] and position 2.
			val id = selectionIds.last()
			selectionIds.clear()
			selectionIds.add(id)
			lastSelectionPosition = data.indexOfFirst { getIdByItem(it) == id }
		}
		return super.getItemCount()
	}

	/**
	 * 是否可以被选择
	 */
	open fun isSelectable(item: T): Boolean = true

	val selectionCount: Int get() {
		var result = 0
		data.forEach {
			if (isSelect(it)) {
				result++
			}
		}
		return result
	}

	val selectionItems: List<T> get() {
		val items = mutableListOf<T>()
		data.forEach {
			if (isSelect(it)) {
				items.add(it)
			}
		}
		return items
	}

	/**
	 * Ids come back in data order and only for items present in data.
	 */
	fun getSelectionIds(): List<Int> {
		val ids = mutableListOf<Int>()
		for (i in data) {
			if (isSelect(i)) {
				ids.add(getIdByItem(i))
			}
		}
		return ids
	}

	fun setCheckChangeListener(onCheckChangeListener: ((Boolean) -> Unit)?) {
		this.onCheckChangeListener = onCheckChangeListener
	}

	fun setCheckItemListener(onCheckItemListener: ((Int, Boolean) -> Unit)?) {
		this.onCheckItemListener = onCheckItemListener
	}

	/**
	 * Asking to select an unselectable item removes its id instead; an id is never added twice.
	 */
	private fun setSelect(item: T, select: Boolean) {
		if (select && isSelectable(item)) {
			val id = getIdByItem(item)
			if (!selectionIds.contains(id)) {
				selectionIds.add(id)
			}
		} else {
			selectionIds.remove(getIdByItem(item))
		}
	}


	fun onSelectionChildItemClickImpl(position: Int) {
		val item = getItem(position)
		if (isSelectable(item)) {
			if (selectionMode == SelectionMode.SINGLE) {
				// Clicking the already-selected item in SINGLE mode returns early, so a click
				// can't clear the only selection.
				if (!isSelect(item)) {
					if (lastSelectionPosition > -1 && lastSelectionPosition < data.size) {
						setSelect(getItem(lastSelectionPosition), false)
						onCheckItemListener?.invoke(lastSelectionPosition, false)
						notifyItemChanged(lastSelectionPosition, true)
						lastSelectionPosition = position
					}
				} else {
					return
				}
			}
			// Toggling happens before isCheckAll so the helper and listeners see the new state.
			setSelect(item, !isSelect(item))
			val checkAll = isCheckAll()
			checkHelper.changeCheck(checkAll)
			onCheckChangeListener?.invoke(checkAll)
			onCheckItemListener?.invoke(position, isSelect(item))
			notifyItemChanged(position, true)
		}
	}

	/**
	 * Selection handling always runs before the caller's listener, which still receives every
	 * child click.
	 */
	override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
		passChildItemClickListener.wrapped = listener
	}

	fun setSelectionChildId(@IdRes id: Int) {
		selectionChildId = id
		// Registering the id as a child click view is what routes its clicks to
		// passChildItemClickListener.
		addChildClickViewIds(id)
	}

	/**
	 * Ids are not validated here; getItemCount prunes them on the next count.
	 */
	fun setSelectionIds(ids: List<Int>) {
		selectionIds.clear()
		selectionIds.addAll(ids)
		notifyItemRangeChanged(0, data.size, true)
	}

	fun setSelectionMode(mode: SelectionMode) {
		if (selectionMode == mode) {
			return
		}
		selectionMode = mode
		lastSelectionPosition = -1
		notifyItemRangeChanged(0, data.size, true)
	}

	private inner class PassChildItemClickListener : OnItemChildClickListener {

		var wrapped: OnItemChildClickListener? = null

		override fun onItemChildClick(
			adapter: BaseQuickAdapter<*, *>,
			view: View,
			position: Int
		) {
			if (view.id == selectionChildId) {
				onSelectionChildItemClickImpl(position)
			}
			wrapped?.onItemChildClick(adapter, view, position)
		}
	}

	fun withCheckHelper(): WithCheckHelper {
		return checkHelper
	}
}
