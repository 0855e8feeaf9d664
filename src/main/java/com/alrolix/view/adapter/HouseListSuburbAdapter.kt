/*
 * Fills a suburb statistics row from HouseListSuburbBean and lets taps on the suburb name reach
 * the adapter's child click listener.
 */
package com.alrolix.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseListSuburbBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseListSuburbAdapter(list: List<HouseListSuburbBean>) :
    BaseQuickAdapter<HouseListSuburbBean, AlrolixViewHolder>(
        R.layout.item_house_list_suburb,
        list) {

    override fun convert(helper: AlrolixViewHolder, item: HouseListSuburbBean) {
        helper.setText(R.id.item_tv_name, item.label)
        // Each statistic shows "-" when null or empty, so no cell is left blank; other values are
        // shown as given, without formatting.
        helper.setText(R.id.item_tv_sold_count, if(item.soldCount.isNullOrEmpty()) "-" else item.soldCount)
        helper.setText(R.id.item_tv_avm, if(item.medianSalePrice.isNullOrEmpty()) "-" else item.medianSalePrice)
        helper.setText(R.id.item_tv_growth, if(item.capitalGrowthPercent.isNullOrEmpty()) "-" else item.capitalGrowthPercent)
        helper.setText(R.id.item_tv_building_count, if(item.buildingConsentCount.isNullOrEmpty()) "-" else item.buildingConsentCount)
        helper.addOnClickListener(R.id.item_tv_name)
    }
}
