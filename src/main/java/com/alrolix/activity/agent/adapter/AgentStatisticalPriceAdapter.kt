/*
 * Fills the same statistics grid layout as the house adapter, with one cell per SoldAvmByBedroom
 * showing its label, sold average label and logo formatted at 200; a null list gives an empty
 * adapter.
 */
package com.alrolix.activity.agent.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.AgentStatBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class AgentStatisticalPriceAdapter(list: List<AgentStatBean.SoldAvmByBedroom?>?)
    : BaseQuickAdapter<AgentStatBean.SoldAvmByBedroom, AlrolixViewHolder>(R.layout.item_agent_statistical_grid, list) {
    override fun convert(helper: AlrolixViewHolder, bean: AgentStatBean.SoldAvmByBedroom) {
        helper.setText(R.id.item_tv_title, bean.label)
        helper.setText(R.id.item_tv_subTitle, bean.soldAvmLabel)
        helper.getView<ImageView>(R.id.item_pic).loadUrl(
            ImageUrlUtils.ImageUrlFormat(bean.logo,200)
        )
    }
}
