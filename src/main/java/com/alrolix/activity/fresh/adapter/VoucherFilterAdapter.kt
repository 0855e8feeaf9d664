/*
 * Binds each category bean to one filter row, showing its name and marking the selected entry with
 * a green text color and a check icon; unselected rows get a gray color and no icon.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class VoucherFilterAdapter(list: MutableList<FreshCategoryBean>) :
    BaseQuickAdapter<FreshCategoryBean, AlrolixViewHolder>(R.layout.item_voucher_filter, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.run {
            setText(R.id.item_tv, bean.name)

            // Both branches set a color on every bind, so a recycled row never keeps the previous
            // row's highlight.
            setTextColor(R.id.item_tv, BaseApplication.getResColor(
                if (bean.isSelect) com.nzme.uikit.R.color.colorGreenFresh
                else com.nzme.uikit.R.color.colorGrayMore_1a
            ))

            // Only the third drawable slot changes; unselected rows pass 0 there, which clears any
            // icon left on a reused row.
            setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, 0, 0,
                if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0, 0)
        }
    }
}
