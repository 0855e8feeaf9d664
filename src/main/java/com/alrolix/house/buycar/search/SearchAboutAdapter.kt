/*
 * Binds each related make bean's label into the header text view of item_search_about rows; null
 * items are left unbound.
 */
package com.alrolix.house.buycar.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class SearchAboutAdapter(data: List<AboutMakeBean>) :
    BaseQuickAdapter<AboutMakeBean, BaseViewHolder>(R.layout.item_search_about, data) {

    override fun convert(helper: BaseViewHolder, item: AboutMakeBean?) {
        item?.let {
            helper.setText(R.id.item_mall_header_t, item.label)
        }
    }
}
