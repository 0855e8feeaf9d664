/*
 * Binds recommended topic cards with the same fields as the category topic list: subject, author
 * line, lecture count with total duration, cover and a HOT or NEW badge.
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

class KnowledgeRecommendAdapter(list:List<KnowledgeTopicsBean>)
    :BaseQuickAdapter<KnowledgeTopicsBean,BaseViewHolder>(R.layout.item_knowledge_recommend,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeTopicsBean) {
        helper.setText(R.id.item_tv,bean.subject)
        // With an author the line reads name · subtitle; with a null author it falls back to "-".
        bean.author?.run {
            helper.setText(R.id.item_tv_author, String.format("%s · %s",name,bean.subtitle))
        }?:kotlin.run {
            helper.setText(R.id.item_tv_author,"-")
        }
        // The count shows "0" for an empty newsCount, and totalTime is turned to a string before
        // formatting.
        helper.setText(R.id.item_tv_count,String.format("%s讲/%s",
            if (TextUtils.isEmpty(bean.newsCount)) "0" else bean.newsCount,
            KnowLedgeUtils.allTimeFromString(bean.totalTime.toString())))
        val imageView = helper.getView<ImageView>(R.id.item_iv_icon)
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover,320),imageView)

        // HOT takes precedence over NEW; with neither flag the badge becomes invisible but still
        // holds its space.
        if (bean.isHot){
            helper.setText(R.id.item_tv_re,"HOT")
            helper.setVisible(R.id.item_tv_re,true)
        }else if (bean.isNew){
            helper.setText(R.id.item_tv_re,"NEW")
            helper.setVisible(R.id.item_tv_re,true)
        }else{
            helper.setVisible(R.id.item_tv_re,false)
        }
    }
}
