/*
 * Fills the statistics grid with one cell per SoldCountByCategory, showing its label, sold count
 * and logo formatted at 200. A null list passed to BaseQuickAdapter gives an empty adapter.
 */
package com.alrolix.activity.agent.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.AgentStatBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class AgentStatisticalHouseAdapter(list: List<AgentStatBean.SoldCountByCategory?>?)
    : BaseQuickAdapter<AgentStatBean.SoldCountByCategory, AlrolixViewHolder>(R.layout.item_agent_statistical_grid, list) {
    override fun convert(helper: AlrolixViewHolder, bean: AgentStatBean.SoldCountByCategory) {
        helper.setText(R.id.item_tv_title, bean.label)
        // This adapter shares item_agent_statistical_grid with the price adapter; only this
        // subtitle differs, holding a count instead of a price label.
        helper.setText(R.id.item_tv_subTitle, bean.soldCount)
        helper.getView<ImageView>(R.id.item_pic).loadUrl(ImageUrlUtils.ImageUrlFormat(bean.logo, 200))
    }
}
