/*
 * Shows in-progress downloads: title, progress as a percentage, formatted duration and file size;
 * it registers no child click targets.
 */
package com.alrolix.activity.knowledge.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.house.R
import com.alrolix.utils.KnowLedgeUtils

class KnowledgeDownloadingAdapter(list:List<KnowledgeListBean>)
    :BaseQuickAdapter<KnowledgeListBean,BaseViewHolder>(R.layout.item_knowledge_downloading,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeListBean) {
        helper.setText(R.id.item_tv,bean.title)
        // %% is a literal percent sign, so a progress of 45 displays as "45%".
        helper.setText(R.id.item_tv_progress,String.format("%s%%",bean.progress))
        helper.setText(R.id.item_tv_time,KnowLedgeUtils.timeFromString(bean.duration))
        helper.setText(R.id.item_tv_size,FileUtils.FormetFileSize(bean.size.toLongOrNull() ?: 0))
    }
}
