/*
 * Binds each series to a TextView showing only its label.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarSelectModelAdapter(resId: Int, data: MutableList<BuyCarSeriesBean>)
    : BaseQuickAdapter<BuyCarSeriesBean, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: BuyCarSeriesBean) {
        helper.getView<TextView>(R.id.series_tv).let {
            it.text = item.label
            // Both calls strip all four compound drawables, so a row shows no icon even if the
            // layout or an earlier binding set one.
            it.setCompoundDrawables(null, null, null, null)
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
