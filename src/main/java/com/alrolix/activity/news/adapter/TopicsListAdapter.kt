/*
 * Binds each TopicsListBean to an item_topics_list row, showing its subject as text and loading
 * its cover into the item image through GlideLoadUtils.
 */
package com.alrolix.activity.news.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.TopicsListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class TopicsListAdapter(list: MutableList<TopicsListBean>) : BaseQuickAdapter<TopicsListBean, AlrolixViewHolder>(R.layout.item_topics_list, list) {
    override fun convert(helper: AlrolixViewHolder, bean: TopicsListBean) {
        helper.setText(R.id.item_tv, bean.subject)
        (helper.getView(R.id.item_image) as ImageView?)?.let {
            // The image view is looked up as nullable, so a layout without item_image skips the
            // load; the cover URL is passed through ImageUrlFormat with 720 before loading.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 720), it)
        }
    }
}
