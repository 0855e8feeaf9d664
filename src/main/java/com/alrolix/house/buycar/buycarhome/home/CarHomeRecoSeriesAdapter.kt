/*
 * Binds each CarHomeUsedBean into a single fixed row layout. Each row gets a title from label, a
 * subtitle from sub_label and an icon loaded through Glide. Taps on the floor-price view are
 * reported as child clicks.
 */
package com.alrolix.house.buycar.buycarhome.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class CarHomeRecoSeriesAdapter(data: MutableList<CarHomeUsedBean>) :
    BaseQuickAdapter<CarHomeUsedBean, BaseViewHolder>(R.layout.item_new_car_home_series, data) {

    override fun convert(helper: BaseViewHolder, item: CarHomeUsedBean?) {
        item?.run {
            helper.setText(R.id.item_ncd_specs_home_title, label)
            helper.setText(R.id.item_ncd_specs_home_title_sub, sub_label)
            // Registering the child view sends its taps to the adapter's item-child click listener
            // instead of the row click.
            helper.addOnClickListener(R.id.item_ncd_specs_home_floor_price)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(
                item.icon, 200),
                helper.getView(R.id.item_ncd_specs_home_icon))

        }
    }
}
