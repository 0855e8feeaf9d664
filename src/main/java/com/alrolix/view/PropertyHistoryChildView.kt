/*
 * Renders one history record: its month-level date, icon, content, an optional tag and, when
 * agents exist, the first agent's tag, name, title and avatar.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.alrolix.baseutils.bean.PropertyDetailsHistoryBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import kotlinx.android.synthetic.main.item_property_history.view.*

class PropertyHistoryChildView : BaseCustomView {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_property_history, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_property_history, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_property_history, this, true)
    }

    fun setData(item: PropertyDetailsHistoryBean) {
        // Only year and month are shown, using the "yyyy年MM月" pattern.
        item_tv_date.text = DateUtils.getRuleTime(item.labelTime, "yyyy年MM月")
        // item.icon is used as a drawable resource id.
        item_pic.setImageResource(item.icon)
        item_tv_content.text = item.content
        item_tv_tag.text = item.labelExtra
        // The tag is hidden when it is empty, or when type is "consent", using a null-safe string
        // comparison.
        item_tv_tag.visibility = if (item.labelExtra.isNullOrEmpty() || TextUtils.equals("consent", item.type)) GONE else VISIBLE
        item.agents?.firstOrNull()?.let {
            item_tag_agent.text = item.agentTag
            item_tag_agent.visibility = if (item.agentTag.isNullOrEmpty()) View.GONE else View.VISIBLE
            item_tag_agentName.text = it.name
            item_tag_agentTitle.text = it.job_title
            // The avatar URL is built from it.icon and 320 by ImageUrlUtils.ImageUrlFormat, then
            // loaded through GlideLoadUtils.
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(it.icon, 320), item_pic_agent)
        }
        item_layout_people.visibility = if (item.agents.isNullOrEmpty()) GONE else VISIBLE
    }

}
