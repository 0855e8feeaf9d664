/*
 * Binds topic cards: title, an author line, a lecture count with total duration, a cover image and
 * an optional badge. The author line joins the author's name and the topic subtitle with a middle
 * dot, or shows "-" when author is null. The count reads as newsCount followed by 讲/ and the
 * formatted totalTime, using "0" when newsCount is empty.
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

class KnowledgeCategoryTopicsAdapter(list:List<KnowledgeTopicsBean>)
    :BaseQuickAdapter<KnowledgeTopicsBean,BaseViewHolder>(R.layout.item_knowledge_category_topics,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeTopicsBean) {
        helper.setText(R.id.item_tv,bean.subject)
        bean.author?.run {
            helper.setText(R.id.item_tv_author, String.format("%s · %s",name,bean.subtitle))
        }?:kotlin.run {
            helper.setText(R.id.item_tv_author,"-")
        }
        helper.setText(R.id.item_tv_count,String.format("%s讲/%s",
            if (TextUtils.isEmpty(bean.newsCount)) "0" else bean.newsCount,
            KnowLedgeUtils.allTimeFromString(bean.totalTime.toString())))
        val imageView = helper.getView<ImageView>(R.id.item_iv_icon)
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover,320),imageView)

        // isHot wins over isNew, so a topic flagged both shows HOT; with neither,
        // setVisible(false) makes the badge invisible while it keeps its space.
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
