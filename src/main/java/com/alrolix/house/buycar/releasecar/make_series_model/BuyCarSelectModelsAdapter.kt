package com.alrolix.house.buycar.releasecar.make_series_model

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarModelBean

/**
 * Models of the selected series; a tap picks the model and ends the selection.
 */
class BuyCarSelectModelsAdapter(data: List<BuyCarModelBean>) :
    BaseQuickAdapter<BuyCarModelBean, BaseViewHolder>(R.layout.buycar_single_select_series_model_item, data) {

    override fun convert(helper: BaseViewHolder, item: BuyCarModelBean) {
        helper.setText(R.id.name_tv, item.label)
    }
}
