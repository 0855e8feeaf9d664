/*
 * Binds each MainHomeIndexBean to one item_main_home_index tile: its background resource, title,
 * and context line with that line's color.
 */
package com.alrolix.activity

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class MainHomeIndexAdapter(list: List<MainHomeIndexBean>) :
    BaseQuickAdapter<MainHomeIndexBean, AlrolixViewHolder>(R.layout.item_main_home_index, list) {
    override fun convert(helper: AlrolixViewHolder, bean: MainHomeIndexBean) {
        helper.setBackgroundRes(R.id.item_bg, bean.bgRes)
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setText(R.id.item_tv_context, bean.context)
        // Color.parseColor throws on a string it cannot parse, so contextColor must be a valid
        // color string.
        helper.setTextColor(R.id.item_tv_context, Color.parseColor(bean.contextColor))
    }
}
