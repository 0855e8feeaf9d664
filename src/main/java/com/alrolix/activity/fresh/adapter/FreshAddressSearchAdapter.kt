/*
 * Shows each keyword search result as a single text line holding its address, with no click wiring
 * of its own.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshAddressSearchAdapter(list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address_search_keyword, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        helper.setText(R.id.item_tv,bean.address)
    }
}
