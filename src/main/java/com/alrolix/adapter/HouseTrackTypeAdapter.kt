/*
 * Binds house track types into single-text rows, writing each label into house_track_type_item_tv,
 * with no per-row click listener set here.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.HouseTrackTypeBean
import com.alrolix.house.R

class HouseTrackTypeAdapter(data: List<HouseTrackTypeBean>)
    : BaseQuickAdapter<HouseTrackTypeBean, BaseViewHolder>(
        R.layout.item_house_track_type, data) {

    override fun convert(helper: BaseViewHolder, bean: HouseTrackTypeBean) {
        helper.setText(R.id.house_track_type_item_tv, bean.label)
    }
}
