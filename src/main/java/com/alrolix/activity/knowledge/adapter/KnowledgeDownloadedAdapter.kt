/*
 * Lists finished downloads with their title and a line joining formatted duration and file size
 * with a spaced bar, plus a remove button whose taps go to the adapter's child-click listener.
 */
package com.alrolix.activity.knowledge.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.house.R
import com.alrolix.utils.KnowLedgeUtils

class KnowledgeDownloadedAdapter(list:List<KnowledgeListBean>)
    :BaseQuickAdapter<KnowledgeListBean,BaseViewHolder>(R.layout.item_knowledge_downloaded,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeListBean) {
        helper.setText(R.id.item_tv,bean.title)
        // Size arrives as a string; toLongOrNull turns anything non-numeric into 0 instead of
        // throwing.
        helper.setText(R.id.item_tv_time,String.format("%s   |   %s",
            KnowLedgeUtils.timeFromString(bean.duration),FileUtils.FormetFileSize(bean.size.toLongOrNull() ?: 0)))
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
