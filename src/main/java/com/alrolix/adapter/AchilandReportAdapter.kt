/*
 * Binds each report entry into a row of item_achiland_report, putting its label in the title view
 * and the text from getContent() in the content view, with no click handling set here.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.AchilandReportBean
import com.alrolix.house.R

class AchilandReportAdapter(list: List<AchilandReportBean.Report>)
    : BaseQuickAdapter<AchilandReportBean.Report, BaseViewHolder>(
        R.layout.item_achiland_report, list) {

    override fun convert(helper: BaseViewHolder, bean: AchilandReportBean.Report) {
        helper.setText(R.id.achiland_report_item_tv_title, bean.label)
        helper.setText(R.id.achiland_report_item_tv_content, bean.getContent())
    }
}
