/*
 * Binds each KnowledgeTopicsBean to a row of the item_knowledge_topics_more layout;
 * BaseQuickAdapter calls convert for every shown row with a reused BaseViewHolder. convert fills
 * the title, summary, author, lesson count with total time, cover image and a tag badge. Because
 * holders are recycled, every branch writes a value, so no field keeps data from a previously
 * bound topic.
 */
package com.alrolix.activity.knowledge.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.KnowLedgeUtils

class KnowledgeTopicsMoreAdapter(list: List<KnowledgeTopicsBean>) :
    BaseQuickAdapter<KnowledgeTopicsBean, BaseViewHolder>(R.layout.item_knowledge_topics_more, list) {

    override fun convert(helper: BaseViewHolder, bean: KnowledgeTopicsBean) {
        helper.setText(R.id.item_tv_title, bean.subject)
        helper.setText(R.id.item_tv_summary, bean.subtitle)

        // A topic with no author shows a single dash instead of the name·title pair.
        bean.author?.let {
            helper.setText(
                R.id.item_tv_author,
                String.format("%s·%s", it.name, it.title)
            )
        } ?: run {
            helper.setText(R.id.item_tv_author, "-")
        }

        // An empty or null newsCount falls back to "0", and the total time is turned into text by
        // KnowLedgeUtils.allTimeFromString.
        helper.setText(
            R.id.item_tv_count, String.format(
                "%s讲/%s",
                if (TextUtils.isEmpty(bean.newsCount)) "0" else bean.newsCount,
                KnowLedgeUtils.allTimeFromString(bean.totalTime.toString())
            )
        )
        val view = helper.getView<ImageView>(R.id.item_img_cover)
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
            view
        )
        // HOT wins over NEW when both flags are set; the else branch hides the tag so a recycled
        // row cannot show the badge of the topic it held before.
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
