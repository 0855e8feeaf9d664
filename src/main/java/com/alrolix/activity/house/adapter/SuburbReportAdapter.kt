/*
 * Binds one row per yearly trend entry, showing its median price, its count and its percentage
 * change, and colors the change by its sign.
 */
package com.alrolix.activity.house.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.SuburbReportBean
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.house.R

internal class SuburbReportAdapter(list: List<SuburbReportBean.Trending>)
    : BaseQuickAdapter<SuburbReportBean.Trending, BaseViewHolder>(R.layout.item_suburb_report, list) {
    override fun convert(helper: BaseViewHolder, bean: SuburbReportBean.Trending) {
        helper.setText(R.id.suburb_report_item_tv_date, bean.year)
        helper.setText(R.id.suburb_report_item_tv_value, PriceUtils.toShowSinglePrice(bean.median))
        // A missing change reads 0%; otherwise it is shown with two decimals, so -3.456 becomes
        // -3.46%.
        helper.setText(R.id.suburb_report_item_tv_tv_range, if (bean.change == null) "0%" else String.format("%.2f%%", bean.change))
        helper.setText(R.id.suburb_report_item_tv_count, bean.count)
        // Only negative changes get the first color; zero, positive and missing changes all share
        // the second.
        val color = if (bean.change != null && bean.change!! < 0) "#0FB007" else "#FF3838"
        helper.setTextColor(R.id.suburb_report_item_tv_tv_range, Color.parseColor(color))
    }

}
