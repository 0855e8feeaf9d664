/*
 * Shows an address list grouped by letter: beans of item type 1 render as headers showing
 * sortLetters, and type 0 renders as entries showing name.
 */
package com.alrolix.activity.fresh.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.bean.FreshChinaAddressBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.recyclerview.sticky.FullSpanUtil

class FreshChinaAddressAdapter(list: List<FreshChinaAddressBean>)
    : BaseMultiItemQuickAdapter<FreshChinaAddressBean, AlrolixViewHolder>(list) {

    // item type 1: letter header spanning the full row, 0: address entry
    init {
        addItemType(1, R.layout.item_fresh_china_address_header)
        addItemType(0, R.layout.item_fresh_china_address_content)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshChinaAddressBean) {
        // Only type 0 reads name; every other type shows the header letter.
        helper.setText(R.id.item_tv, when (helper.itemViewType) {
            0 -> bean.name
            else -> bean.sortLetters
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // FullSpanUtil gets header type 1 in both attach hooks; this number must stay equal to the
        // init mapping in all three places or headers lose their full-row handling.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)
    }
}
