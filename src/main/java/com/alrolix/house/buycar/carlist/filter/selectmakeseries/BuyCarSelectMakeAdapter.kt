/*
 * Binds a sectioned list of car makes into a RecyclerView: header entries show their header text,
 * and other entries show the make label with its icon.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx

class BuyCarSelectMakeAdapter(layoutResId: Int, headerResId: Int, data: MutableList<SectionEntity<BuyCarMakeBean>>) :
    BaseSectionQuickAdapter<SectionEntity<BuyCarMakeBean>, BaseViewHolder>(layoutResId, headerResId, data) {
    override fun convert(helper: BaseViewHolder, item: SectionEntity<BuyCarMakeBean>) {
        val tv = helper.getView<TextView>(R.id.brand_name_tv)
        tv.text = item.t.label
        // A null icon becomes an empty string because loadUrl takes a non-null String; the size
        // passed is 20 converted by toPx.
        tv.loadUrl(item.t.icon ?: "", 20.toPx(), true)
    }

    override fun convertHead(helper: BaseViewHolder, item: SectionEntity<BuyCarMakeBean>) {
        helper.setText(R.id.head_tv, item.header)
    }
}
