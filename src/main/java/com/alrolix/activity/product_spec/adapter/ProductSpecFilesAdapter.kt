/*
 * Shows file groups, each a pair of a title and its file entries, as a title row over a nested
 * list of those files. Expansion is tracked by title in expandGroups, which drives both the nested
 * list's visibility and the arrow icon. Tapping the title toggles that membership and rebinds the
 * row. A nested ChildAdapter is created once per row view and is later only given new data.
 */
package com.alrolix.activity.product_spec.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils

class ProductSpecFilesAdapter(list: List<Pair<String, List<ProductSpecBean.FileBean>>>) :
    BaseQuickAdapter<Pair<String, List<ProductSpecBean.FileBean>>, AlrolixViewHolder>(
        R.layout.item_product_spec_files,
        list
    ) {

    /**
     * Holds group titles rather than positions, so two groups sharing a title expand and collapse
     * together.
     */
    private val expandGroups: MutableList<String> = ArrayList()

    override fun convert(
        helper: AlrolixViewHolder,
        item: Pair<String, List<ProductSpecBean.FileBean>>
    ) {
        helper.apply {
            // Both the nested list's visibility and the arrow icon are derived from whether the
            // title is in expandGroups.
            setText(R.id.item_tv, item.first)
                .setGone(R.id.item_recyclerView, expandGroups.contains(item.first))
            setCompoundDrawablesWithIntrinsicBounds(
                R.id.item_tv,
                0,
                0,
                if (expandGroups.contains(item.first)) R.mipmap.icon_indicator_top else R.mipmap.icon_indicator_bottom,
                0
            )
            val recyclerView = getView<MyRecyclerView?>(R.id.item_recyclerView)
            // A row view that already carries a ChildAdapter just swaps in this group's files,
            // keeping its earlier layout setup and click listener.
            val adapter = (recyclerView?.adapter as? ChildAdapter)?.apply {
                setNewData(item.second)
            }
            if (adapter == null) {
                recyclerView?.apply {
                    setVertical()
                    addVerticalItemDecoration()
                    // Each nested list gets its own view pool instead of sharing one across
                    // groups.
                    setRecycledViewPool(RecyclerView.RecycledViewPool())
                    setAdapter(ChildAdapter(item.second).apply {
                        setOnItemChildClickListener { adapter, view, position ->
                            if (view.id == R.id.item_tv) {
                                // The link is read from the child adapter's current data, which
                                // setNewData replaces when the row is recycled.
                                CallUtils.website(this@ProductSpecFilesAdapter.mContext, (adapter as ChildAdapter).data[position].fileLink)
                            }
                        }
                    })
                }
            }
            // A new listener is set on every bind and captures this item's title, so a recycled
            // row toggles the group it currently shows.
            helper.setOnClickListener(R.id.item_tv) {
                if (expandGroups.contains(item.first)) {
                    expandGroups.remove(item.first)
                } else {
                    expandGroups.add(item.first)
                }
                // Only this row is rebound, which re-evaluates visibility and the icon. The
                // position is read when the tap happens, not when the row was bound.
                notifyItemChanged(bindingAdapterPosition)
            }
        }
    }
}
