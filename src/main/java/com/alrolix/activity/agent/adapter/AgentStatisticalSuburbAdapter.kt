/*
 * Lists TopSuburb entries one row each, binding suburb name, recent count, sold count and sold
 * average label as plain text, with no images or click targets. A null list passed to
 * BaseQuickAdapter yields an empty adapter.
 */
package com.alrolix.activity.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.AgentStatBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class AgentStatisticalSuburbAdapter(list: List<AgentStatBean.TopSuburb?>?)
    : BaseQuickAdapter<AgentStatBean.TopSuburb, AlrolixViewHolder>(R.layout.item_agent_statistical_suburb, list) {
    override fun convert(helper: AlrolixViewHolder, bean: AgentStatBean.TopSuburb) {
        helper.setText(R.id.item_tv_suburb, bean.suburbName)
        helper.setText(R.id.item_tv_agency_num, bean.recentCount)
        helper.setText(R.id.item_tv_sold_num, bean.soldCount)
        helper.setText(R.id.item_tv_sold_price, bean.soldAvmLabel)
    }
}
