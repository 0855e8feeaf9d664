/*
 * Binds a sectioned brand list: header rows show the section's header text, and item rows show a
 * brand's label with its icon loaded into the same TextView.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx

class BuyCarSelectMakeDetailAdapter(
    layoutResId: Int, headerResId: Int, data: MutableList<SectionEntity<BuyCarMakeDbBean>>
)
    : BaseSectionQuickAdapter<SectionEntity<BuyCarMakeDbBean>, BaseViewHolder>
    (layoutResId, headerResId, data) {

    override fun convert(helper: BaseViewHolder, item: SectionEntity<BuyCarMakeDbBean>) {
        helper.getView<TextView>(R.id.brand_name_tv).let {
            it.text = item.t.label
            // A null icon is passed on as an empty string, with the size given as toPx(20).
            it.loadUrl(item.t.icon ?: "", toPx(20), true)
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: SectionEntity<BuyCarMakeDbBean>) {
        helper.setText(R.id.head_tv, item.header)
    }
}
