/*
 * Shows each outer row's list of tab beans as a nested three-column grid and reports a tap as
 * (outer row position, inner position, bean) to the listener set with setListener. The grid, its
 * decoration and its ChildAdapter are built on a row view's first bind. Later binds of that
 * recycled view only swap the data.
 */
package com.alrolix.view.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseSearchTabBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration

/**
 * Each outer item is a whole list of beans, so one outer row holds one inner grid.
 */
class SearchTabAdapter(list: List<List<HouseSearchTabBean>>) : BaseQuickAdapter<List<HouseSearchTabBean>, AlrolixViewHolder>(R.layout.item_recycler, list) {
    private var listener: ((Int, Int, HouseSearchTabBean) -> Unit)? = null

    fun setListener(listener: (Int, Int, HouseSearchTabBean) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: AlrolixViewHolder, item: List<HouseSearchTabBean>) {
        val view = helper.getView<MyRecyclerView?>(R.id.item_recyclerView) ?: return
        val adapter = view.adapter
        // A recycled row view keeps the ChildAdapter from its first bind, so only its data is
        // replaced. Redoing the setup would add another GridDecoration to the same view on every
        // rebind.
        if (adapter is ChildAdapter) {
            adapter.setNewData(item)
        } else {
            // First bind: set up the nested grid and its adapter
            view.setGridLayout(3)
            view.isNestedScrollingEnabled = false
            val pDp5 = ScreenUtil.getPxByDp(5)
            view.setPadding(pDp5, pDp5, pDp5, pDp5)
            view.addItemDecoration(GridDecoration(pDp5))
            // Each inner grid gets its own view pool rather than sharing one with the other rows.
            view.setRecycledViewPool(RecyclerView.RecycledViewPool())
            val childAdapter = ChildAdapter(item)
            childAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _adapter: BaseQuickAdapter<*, *>?, _view: View?, position: Int ->
                if (listener != null) {
                    // bindingAdapterPosition and childAdapter.data are read when the tap happens,
                    // not captured at bind time. So after a rebind with setNewData the callback
                    // reports the row's current position and bean.
                    listener!!.invoke(helper.bindingAdapterPosition, position, childAdapter.data[position])
                }
            }
            view.adapter = childAdapter
        }
    }
}
