/*
 * Shows episodes for picking downloads: duration, size or a downloaded label, a title dimmed to
 * half opacity once downloaded, and a check mark set when the bean's id is in seletes. The adapter
 * only reads seletes, so the caller changes that list and then refreshes the adapter.
 */
package com.alrolix.activity.knowledge.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.utils.KnowLedgeUtils

class KnowledgeListDownloadAdapter(list:List<KnowledgeListBean>,
private val seletes:List<String>)
    :BaseQuickAdapter<KnowledgeListBean,BaseViewHolder>(R.layout.item_knowledge_list_download,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeListBean) {
        helper.setText(R.id.item_tv,bean.title)
        helper.setText(R.id.item_tv_time,KnowLedgeUtils.timeFromString(bean.duration))
        helper.setText(R.id.item_tv_size,
            if (bean.isDownloaded)"已下载"
            else KnowLedgeUtils.formetSize(bean.size))
        helper.setAlpha(R.id.item_tv, if (bean.isDownloaded) 0.5f else 1f)
        helper.getView<CheckImageView>(R.id.item_btn_check)?.run {
            isChecked = seletes.contains(bean.id)
        }
    }
}
