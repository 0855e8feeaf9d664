/*
 * Binds each top brand entry to one TextView, setting its label and loading its icon at toPx(20),
 * with an empty string when the icon is null.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx

class BuyCarSelectMakeTopAdapter(resId: Int, data: MutableList<BuyCarMakeBean>)
    : BaseQuickAdapter<BuyCarMakeBean, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: BuyCarMakeBean) {
        helper.getView<TextView>(R.id.top_make_tv)?.let {
            it.text = item.label
            // The third argument is passed by name as right.
            it.loadUrl(item.icon ?: "", toPx(20), right = true)
        }
    }
}
