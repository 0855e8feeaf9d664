/*
 * Binds each coupon type to one button labelled with its name and its total in parentheses. For
 * example, label Food with total 3 shows Food(3).
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CouponTypeBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class CouponTypeAdapter(list: List<CouponTypeBean>) : BaseQuickAdapter<CouponTypeBean, AlrolixViewHolder>(R.layout.item_coupon_type, list) {
    override fun convert(helper: AlrolixViewHolder, bean: CouponTypeBean) {
        helper.setText(R.id.item_btn, "%s(%s)".format(bean.label, bean.total))
        // isSelect picks both the text color and the background drawable, white for selected and
        // gray for unselected. Flipping it and refreshing the item is enough to restyle the
        // button.
        helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(if (bean.isSelect) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorGraySuitable))
        helper.setBackgroundRes(R.id.item_btn, if (bean.isSelect) com.nzme.uikit.R.drawable.drawable_collect_table_yes else com.nzme.uikit.R.drawable.drawable_collect_table_no)
    }
}
