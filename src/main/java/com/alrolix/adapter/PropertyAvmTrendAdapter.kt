/*
 * Binds valuation trend points into two-column rows: the date string as given and the value
 * formatted through PriceUtils.toShowSinglePrice.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.PropertyAvmTrendBean
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.house.R

class PropertyAvmTrendAdapter(list: List<PropertyAvmTrendBean>)
    : BaseQuickAdapter<PropertyAvmTrendBean, BaseViewHolder>(
        R.layout.item_property_avm_trend, list) {

    override fun convert(helper: BaseViewHolder, bean: PropertyAvmTrendBean) {
        helper.setText(R.id.property_avm_trend_tv_date, bean.date)
        // Formatting happens on each bind, so the bean keeps its raw value.
        helper.setText(R.id.property_avm_trend_tv_value,
                PriceUtils.toShowSinglePrice(bean.value))
    }
}
