/*
 * Fills one entry of a property's history timeline. It shows the date formatted by DateUtils as
 * year and month, an icon resource, the content text and an optional extra tag. An agent block is
 * built from the first agent in the list.
 */
package com.alrolix.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.PropertyDetailsHistoryBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

@Deprecated(message = "高度无法做到自适应，因为不是一次就绘制完所有数据")
class PropertyHistoryAdapter(list: MutableList<PropertyDetailsHistoryBean>)
    : BaseQuickAdapter<PropertyDetailsHistoryBean, BaseViewHolder>(R.layout.item_property_history, list) {

    override fun convert(helper: BaseViewHolder, item: PropertyDetailsHistoryBean) {
        helper.setText(R.id.item_date, DateUtils.getRuleTime(item.labelTime, "yyyy年MM月"))
        helper.setImageResource(R.id.item_img, item.icon)
        helper.setText(R.id.item_tv, item.content)
        helper.setText(R.id.item_history_tags, item.labelExtra)
        helper.setGone(R.id.item_history_tags, !TextUtils.isEmpty(item.labelExtra))
        // Only the first agent is shown; with a null or empty list this block is skipped, and the
        // agent container is hidden below instead.
        item.agents?.firstOrNull()?.also { bean ->
            helper.setText(R.id.item_history_title, item.agentTag)
            helper.setGone(R.id.item_history_title, !TextUtils.isEmpty(item.agentTag))
            helper.setText(R.id.item_history_name, bean.name)
            helper.setText(R.id.item_history_des, bean.job_title)
            helper.getView<ImageView>(R.id.item_img_small)?.also {
                GlideLoadUtils.getInstance()
                    .load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), it)
            }
        }
        // BaseViewHolder.setGone shows the view for true and uses GONE for false, so the agent
        // container appears only when at least one agent exists.
        helper.setGone(R.id.item_history_agent, !item.agents.isNullOrEmpty())
    }
}
