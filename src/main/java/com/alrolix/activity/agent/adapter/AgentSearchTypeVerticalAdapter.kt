/*
 * Shows only each search option's label in the vertical layout; the binding matches the room
 * adapter's, but this constructor requires a MutableList.
 */
package com.alrolix.activity.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.house.R

class AgentSearchTypeVerticalAdapter(list: MutableList<FindAgentBean.Options>) : BaseQuickAdapter<FindAgentBean.Options, BaseViewHolder>(R.layout.item_agent_search_type_vertical, list) {
    override fun convert(helper: BaseViewHolder, bean: FindAgentBean.Options) {
        helper.setText(R.id.item_tv, bean.label)
    }
}
