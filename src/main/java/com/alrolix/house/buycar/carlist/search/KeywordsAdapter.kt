/*
 * Binds keyword chips for the car search list, showing each item's label in a TextView.
 */
package com.alrolix.house.buycar.carlist.search

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.bean.KeywordsBean
import com.alrolix.idles.tools.UText

class KeywordsAdapter(data: MutableList<KeywordsBean>) : BaseQuickAdapter<KeywordsBean, BaseViewHolder>(R.layout.item_car_keyword, data) {
    /**
     * Dark text color, used for items whose selected field has content.
     */
    private val color1 = Color.parseColor("#3B4450")
    /**
     * Blue text color, used for items whose selected field is empty.
     */
    private val color2 = Color.parseColor("#20A4F8")
    override fun convert(helper: BaseViewHolder, item: KeywordsBean?) {
        // A null item leaves the holder unbound.
        item ?: return
        helper.getView<TextView>(R.id.itmstp_text).apply {
            text = item.label
            // Both branches set background and text color, so a recycled holder never keeps the
            // previous item's styling.
            if (UText.isEmpty(item.selected)) {
                setBackgroundResource(R.drawable.arc_rim_blue_r20)
                setTextColor(color2)
            } else {
                setBackgroundResource(R.drawable.arc_full_gray_r20)
                setTextColor(color1)
            }
        }
    }
}
