package com.alrolix.house.buycar.releasecar.city_region

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

/**
 * Districts of the selected city; a tap picks the district and ends the selection.
 */
class BuyCarSelectRegionAdapter(data: List<BuyCarDistrictBean>) :
        BaseQuickAdapter<BuyCarDistrictBean, BaseViewHolder>(R.layout.buycar_single_select_series_model_item, data) {

    override fun convert(helper: BaseViewHolder, item: BuyCarDistrictBean) {
        helper.setText(R.id.name_tv, item.areaName)
    }
}
