/*
 * Binds the city list to rows, painting the row at selectedIndex white and every other row a fixed
 * colour; the fragment moves the selection and refreshes both the old and the new row.
 */
package com.alrolix.house.buycar.releasecar.city_region

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarSelectCityAdapter(data: List<BuyCarRegionBean>):
        BaseQuickAdapter<BuyCarRegionBean, BaseViewHolder>(R.layout.buycar_single_select_series_model_item, data){

    var selectedIndex = 0
    /**
     * Row to repaint when the selection moves away; starts at 0, like selectedIndex.
     */
    var lastSelectedIndex = 0

    override fun convert(helper: BaseViewHolder, item: BuyCarRegionBean) {
        item.apply {
            if(helper.adapterPosition == selectedIndex){
                helper.setBackgroundColor(R.id.name_tv, Color.WHITE)
            }else{
                helper.setBackgroundColor(R.id.name_tv, 0xfff2f5f7.toInt())
            }
            helper.setText(R.id.name_tv, areaName)
        }
    }
}
