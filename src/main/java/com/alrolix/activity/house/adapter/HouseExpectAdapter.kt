/*
 * Renders each preference group as a titled row holding a nested grid of choices. Binding a row
 * builds a fresh HouseExpectChildAdapter over the group's own child list and wires its clicks.
 * Selection is therefore written straight into the beans and survives rebinding and scrolling.
 */
package com.alrolix.activity.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.HouseExpectBean
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

internal class HouseExpectAdapter(list: List<HouseExpectBean>)
    : BaseQuickAdapter<HouseExpectBean, BaseViewHolder>(R.layout.item_house_expect, list) {

    override fun convert(helper: BaseViewHolder, bean: HouseExpectBean) {
        helper.getView<MyRecyclerView>(R.id.item_recyclerView)?.apply {
            // The grid's column count comes from the group bean, so each group can lay out its
            // choices differently.
            setGridLayout(bean.spanCount)
            var adapter: HouseExpectChildAdapter
            adapter = HouseExpectChildAdapter(bean.list)
            // Multi-select groups toggle the tapped child; single-select groups keep only the tapped child selected
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                if (bean.isMore) {
                    bean.list[position].isSelect = !bean.list[position].isSelect
                    // Only the tapped cell changes in multi-select, so refreshing that one item is
                    // enough.
                    adapter.notifyItemChanged(position)
                } else {
                    bean.list.forEach {
                        it.isSelect = false
                    }
                    bean.list[position].isSelect = true
                    // A full refresh is needed because the previously selected cell can be at any
                    // position.
                    adapter.notifyDataSetChanged()
                }
            }
            setAdapter(adapter)
        }
        helper.setText(R.id.item_tv_title, bean.label)
        // The hint view is shown only for multi-select groups.
        helper.setGone(R.id.item_tips, bean.isMore)
    }
}
