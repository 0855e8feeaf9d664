/*
 * Binds each HouseSearchTabBean to a tab cell whose text color, background and icon all follow the
 * bean's isCheck flag.
 */
package com.alrolix.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseSearchTabBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.house.R

internal class ChildAdapter(list: List<HouseSearchTabBean>) : BaseQuickAdapter<HouseSearchTabBean, AlrolixViewHolder>(
    R.layout.item_house_search_tab, list) {

    override fun convert(helper: AlrolixViewHolder, item: HouseSearchTabBean) {
        helper.setText(R.id.item_tv, item.label)
        helper.setText(R.id.item_tv_count, PriceUtils.addComma(item.count) + "套")
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (item.isCheck) com.nzme.uikit.R.color.colorBlue
        else com.nzme.uikit.R.color.colorGrayMore_1a))
        helper.setBackgroundRes(R.id.item_layout, if (item.isCheck) R.drawable.drawable_location_type_bg_check_small
        else R.drawable.drawable_location_type_bg_uncheck_small)
        // Uses imageCheckRes when checked and imageRes otherwise.
        helper.setImageResource(R.id.item_img, if (item.isCheck) item.imageCheckRes else item.imageRes)
        // The count view's visibility flag is true only for a non-empty count, and the icon's flag
        // only when both imageRes and imageCheckRes are non-zero, so a bean missing either
        // resource hides its icon.
        helper.setGone(R.id.item_tv_count, !TextUtils.isEmpty(item.count))
        helper.setGone(R.id.item_img, item.imageRes != 0 && item.imageCheckRes != 0)
    }
}
