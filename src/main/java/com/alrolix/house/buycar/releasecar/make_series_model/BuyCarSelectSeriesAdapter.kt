/*
 * Adapter for a single-select list of car series. The row at selectedIndex gets a white name
 * background and every other row a fixed different colour. The caller must change selectedIndex
 * and then refresh the rows.
 */
package com.alrolix.house.buycar.releasecar.make_series_model

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSeriesBean

class BuyCarSelectSeriesAdapter(data: List<BuyCarSeriesBean>) :
    BaseQuickAdapter<BuyCarSeriesBean, BaseViewHolder>(
        R.layout.buycar_single_select_series_model_item,
        data
    ) {

    var selectedIndex = 0
    var lastSelectedIndex = 0

    override fun convert(helper: BaseViewHolder, item: BuyCarSeriesBean) {
        // Compares against the holder's adapter position rather than the item, so the highlight
        // follows a position, not a particular series.
        if (helper.adapterPosition == selectedIndex) {
            helper.setBackgroundColor(R.id.name_tv, Color.WHITE)
        } else {
            helper.setBackgroundColor(R.id.name_tv, -0xd0a09)
        }
        helper.setText(R.id.name_tv, item.label)
    }

}
