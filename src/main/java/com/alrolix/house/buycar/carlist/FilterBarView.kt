/*
 * A RecyclerView that ignores outside calls to setAdapter and setLayoutManager and takes only a
 * FilterAdapter through setItemAdapter. It lays the items out as one grid row, with one column per
 * item. The adapter keeps an expanded/collapsed flag for each item, the index of the item that is
 * open now, and a separate index remembered for marking. A click expands or toggles the tapped
 * item, or replaces the open item when a different, closed item is tapped. onItemShrink clears the
 * open index but leaves the remembered one, so onItemMarked and onItemUnMarked, called after
 * closing, still pass the last tapped position to subclasses.
 */
package com.alrolix.house.buycar.carlist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FilterBarView : RecyclerView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Left empty so that adapters set from outside are dropped; only setItemAdapter reaches super.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        //内部控制
    }

    override fun setLayoutManager(layoutManager: LayoutManager?) {
        //内部控制
    }

    fun setItemAdapter(adapter: FilterAdapter<*, *>) {
        super.setAdapter(adapter)
        if (adapter.itemCount > 0) {
            // The span count equals the item count, so all items share a single row, for example 4
            // items give 4 columns; with zero items no manager is set, since GridLayoutManager
            // rejects a span count below 1.
            super.setLayoutManager(GridLayoutManager(context, adapter.itemCount))
        }
    }

    /**
     * DATA为点击对应的数据对象
     * BACK为点击后回调时返回的数据对象
     * */
    abstract class FilterAdapter<DATA, BACK>(
        layoutResId: Int, data: List<DATA>
    ) : BaseQuickAdapter<DATA, BaseViewHolder>(layoutResId, data), IControlListener,
        ICallbackControlListener<BACK> {
        //未选中
        private val unSelected = -1

        /* *
        * 记录 item 状态
        * false -> 闭合
        * true -> 展开
        * */
        private var itemStateList: MutableList<Boolean>

        /**
         * 记录用户点击在menu的item的下标 如果didmenuClose则清空该值
         * */
        private var selectedItemIndex = unSelected

        /**
         * 记录用户点击菜单的下标，因为关闭和打开状态ui和数据更新不同步，打开时selectedItemIndex有值，关闭时返回数据更新其值为unselected值，故记录
         * */
        private var shouldMarkedItemIndex: Int = unSelected

        init {
            val dataSize = data.size
            // Every item starts collapsed, and the list is sized from the constructor data.
            itemStateList = ArrayList<Boolean>(dataSize).apply {
                repeat(dataSize) {
                    add(false)
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: DATA) {
            helper.itemView.setOnClickListener {
                // Replace only when another item is open and the tapped one is closed; for
                // example, with item 1 open, tapping item 3 calls onItemReplace(1, 3), while
                // tapping item 1 again toggles it through onItemExpand.
                if (selectedItemIndex != unSelected && selectedItemIndex != helper.adapterPosition && !itemStateList[helper.adapterPosition]) {
                    onItemReplace(selectedItemIndex, helper.adapterPosition)
                } else {
                    onItemExpand(helper.adapterPosition)
                }
            }
        }

        override fun onItemExpand(position: Int) {
            selectedItemIndex = position
            shouldMarkedItemIndex = position
            // This toggles the flag rather than setting it, so a second call on the same position
            // closes it while selectedItemIndex still holds that position.
            itemStateList[position] = !itemStateList[position]
        }

        override fun onItemShrink(position: Int?) {
            if (selectedItemIndex != unSelected) {
                // A null position closes whichever item is open now; shouldMarkedItemIndex is left
                // as it was.
                val newPosition: Int = position ?: selectedItemIndex
                selectedItemIndex = unSelected
                itemStateList[newPosition] = !itemStateList[newPosition]
            }
        }

        override fun onItemReplace(oldPosition: Int, newPosition: Int) {
            itemStateList[newPosition] = true
            itemStateList[oldPosition] = false
            selectedItemIndex = newPosition
            shouldMarkedItemIndex = newPosition
        }

        abstract fun onItemMarked(position: Int, back: BACK)

        /**
         * Forwards to the variant that takes a position, using the remembered index, which
         * survives onItemShrink.
         */
        final override fun onItemMarked(back: BACK) = onItemMarked(
            shouldMarkedItemIndex, back
        )


        abstract fun onItemUnMarked(position: Int)

        final override fun onItemUnMarked() = onItemUnMarked(shouldMarkedItemIndex)
    }

    interface IControlListener {
        /** 展开菜单 */
        fun onItemExpand(position: Int)

        /** 关闭菜单 */
        fun onItemShrink(position: Int? = null)

        /** 替换菜单 */
        fun onItemReplace(oldPosition: Int, newPosition: Int)
    }
}
