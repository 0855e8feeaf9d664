/*
 * Binds each UtilsIndex entry of the tools grid as a text cell showing its title, with its image
 * set as a compound drawable and the other three slots left at 0.
 */
package com.alrolix.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

/**
 * 更多中工具集合适配器
 **/
class MainMoreUtilsAdapter(list: MutableList<UtilsIndex>) :
    BaseQuickAdapter<UtilsIndex, AlrolixViewHolder>(R.layout.item_main_more_utils, list) {

    override fun convert(helper: AlrolixViewHolder, item: UtilsIndex) {
        helper.setText(R.id.item_tv, item.title)
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, 0, item.imageRes, 0, 0)
    }

}
