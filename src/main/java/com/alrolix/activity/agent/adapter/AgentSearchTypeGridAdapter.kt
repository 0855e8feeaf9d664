/*
 * Binds search options into grid cells, each showing the option's label with its logo loaded onto
 * the same TextView through a loadUrl overload.
 */
package com.alrolix.activity.agent.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.FindAgentBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils

class AgentSearchTypeGridAdapter(list: MutableList<FindAgentBean.Options>) :
    BaseQuickAdapter<FindAgentBean.Options, BaseViewHolder>(R.layout.item_agent_search_type_grid, list) {
    /**
     * The 30dp size is converted to pixels once, when the adapter is created, and is reused for
     * every cell.
     */
    private val width = ScreenUtil.getPxByDp(30)
    override fun convert(helper: BaseViewHolder, bean: FindAgentBean.Options) {
        helper.setText(R.id.item_tv, bean.label)
        helper.getView<TextView>(R.id.item_tv).loadUrl(ImageUrlUtils.ImageUrlFormat(bean.logo, 320), width, false, true, false, false)
    }
}
