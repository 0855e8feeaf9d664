/*
 * Shows only each search option's label in the room layout; the binding matches the vertical
 * adapter's and differs only in layout and in taking a read-only List.
 */
package com.alrolix.activity.agent.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.house.R

class AgentSearchTypeRoomAdapter(list: List<FindAgentBean.Options>) : BaseQuickAdapter<FindAgentBean.Options, BaseViewHolder>(R.layout.item_agent_search_type_room, list) {
    override fun convert(helper: BaseViewHolder, bean: FindAgentBean.Options) {
        helper.setText(R.id.item_tv, bean.label)
    }
}
