/*
 * Binds agent filter options into rows whose single text view shows the option label and switches
 * both background and text color on the option's isSelect flag, so selection state lives only in
 * the data items.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AgentFilterBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class AgentFilterAdapter(list: List<AgentFilterBean.Option>) : BaseQuickAdapter<AgentFilterBean.Option,
        AlrolixViewHolder>(R.layout.item_agent_filter, list) {
    override fun convert(helper: AlrolixViewHolder, item: AgentFilterBean.Option) {
        helper.setText(R.id.item_tv, item.label)
        // Both resources are chosen on every bind, so a recycled row never keeps the previous
        // option's look.
        helper.setBackgroundRes(R.id.item_tv, if (item.isSelect) R.drawable
                .oval_house_sort_check else R.drawable.oval_house_sort)
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (item.isSelect) com.nzme.uikit.R.color
                .colorBlue else com.nzme.uikit.R.color.colorGraySuitable))
    }
}
