/*
 * Binds a KnowledgeTopicsBean to the compact item_knowledge_topics_other row, showing only the
 * title, the cover loaded through GlideLoadUtils and a tag badge.
 */
package com.alrolix.activity.knowledge.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class KnowledgeTopicsOtherAdapter(list: List<KnowledgeTopicsBean>) :
    BaseQuickAdapter<KnowledgeTopicsBean, BaseViewHolder>(R.layout.item_knowledge_topics_other, list) {

    override fun convert(helper: BaseViewHolder, bean: KnowledgeTopicsBean) {
        helper.setText(R.id.item_tv_title, bean.subject)
        val view = helper.getView<ImageView>(R.id.item_img_cover)
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
            view
        )
        // Same tag rule as the larger topics list: HOT takes precedence over NEW, and the badge is
        // hidden otherwise so a reused holder drops the previous row's tag.
        if(bean.isHot){
            helper.setText(R.id.item_tv_tag, "HOT")
            helper.setVisible(R.id.item_tv_tag, true)
        }else if(bean.isNew){
            helper.setText(R.id.item_tv_tag, "NEW")
            helper.setVisible(R.id.item_tv_tag, true)
        }else{
            helper.setVisible(R.id.item_tv_tag, false)
        }
    }
}
