/*
 * Shows selectable type chips: each label sits in a text view whose background and text colour
 * follow the item's select flag.
 */
package com.alrolix.house.buycar.carnew.data

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class NewCarTypeAdapter(data: MutableList<NewCarTypeBean>) :
    BaseQuickAdapter<NewCarTypeBean, BaseViewHolder>(R.layout.item_car_new_type, data) {

    /**
     * Colours are parsed once per adapter, not on every bind.
     */
    private val colorNormal = Color.parseColor("#6F7485")
    private val colorSelect = Color.parseColor("#ffffff")
    private val bgNormal = R.drawable.arc_full_gray_r2
    private val bgSelect = R.drawable.arc_full_blue_r2

    override fun convert(helper: BaseViewHolder, item: NewCarTypeBean?) {
        item ?: return
        val tv = helper.getView<TextView>(R.id.item_new_car_used_t)
        // Both branches set both properties because recycled views keep what the previous item
        // applied.
        if (item.select) {
            tv.setBackgroundResource(bgSelect)
            tv.setTextColor(colorSelect)
        } else {
            tv.setBackgroundResource(bgNormal)
            tv.setTextColor(colorNormal)
        }
        tv.text = item.label
    }
}
