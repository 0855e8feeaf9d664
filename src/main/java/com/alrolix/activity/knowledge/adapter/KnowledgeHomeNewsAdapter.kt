/*
 * Binds home-page topic rows: subject, cover, up to three tappable labels taken from the first
 * titles in lastNews, and a play button. All label views are hidden first and re-shown one by one,
 * so a recycled row never keeps labels from a longer list. Play and label taps go to the adapter's
 * child-click listener, which tells them apart by view id.
 */
package com.alrolix.activity.knowledge.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class KnowledgeHomeNewsAdapter(list:List<KnowledgeTopicsBean>)
    :BaseQuickAdapter<KnowledgeTopicsBean,BaseViewHolder>(R.layout.item_knowledge_home_news,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeTopicsBean) {
        // Here true means visible and false means gone: the divider shows on every row but the
        // last, e.g. with 5 items positions 0 to 3 show it and position 4 hides it.
        helper.setGone(R.id.item_line,helper.adapterPosition < mData.size - 1)
        helper.setText(R.id.item_tv,bean.subject)
        val imageView = helper.getView<ImageView>(com.nzme.uikit.R.id.item_pic_user)
        imageView?.run {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover,320),imageView)
        }
        helper.setGone(R.id.item_tv_label_1, false)
        helper.setGone(R.id.item_tv_label_2, false)
        helper.setGone(R.id.item_tv_label_3, false)
        bean.lastNews?.let {
            if (it.size >= 1) {
                helper.setGone(R.id.item_tv_label_1, true)
                helper.setText(R.id.item_tv_label_1, it[0].title)
            }
            if (it.size >= 2) {
                helper.setGone(R.id.item_tv_label_2, true)
                helper.setText(R.id.item_tv_label_2, it[1].title)
            }
            if (it.size >= 3) {
                helper.setGone(R.id.item_tv_label_3, true)
                helper.setText(R.id.item_tv_label_3, it[2].title)
            }
        }

        helper.addOnClickListener(R.id.item_btn_play)
        helper.addOnClickListener(R.id.item_tv_label_1)
        helper.addOnClickListener(R.id.item_tv_label_2)
        helper.addOnClickListener(R.id.item_tv_label_3)
    }
}
