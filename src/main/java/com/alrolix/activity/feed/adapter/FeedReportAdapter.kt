/*
 * Binds each ReportReasonBean to a row of item_feed_report_reason by writing its label into
 * item_tv_reason; nothing else of the bean is shown.
 */
package com.alrolix.activity.feed.adapter

import com.alrolix.activity.feed.bean.ReportReasonBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The report reasons of a feed, one label per row.
 */
class FeedReportAdapter(list: List<ReportReasonBean>) :
    BaseQuickAdapter<ReportReasonBean, AlrolixViewHolder>(R.layout.item_feed_report_reason, list) {
    override fun convert(helper: AlrolixViewHolder, bean: ReportReasonBean) {
        helper.setText(R.id.item_tv_reason, bean.label)
    }
}
