/*
 * Binds each feature entry to a row, with the entry key as its id and the value as its label. The
 * row shows the label and marks its toggle from a parallel list of Boolean flags indexed by
 * adapter position.
 */
package com.alrolix.house.buycar.releasecar.highlight

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarSelectHighLightAdapter(data: MutableList<MutableMap.MutableEntry<String, String>?>) :
    BaseQuickAdapter<MutableMap.MutableEntry<String, String>, BaseViewHolder>(
        R.layout.buycar_select_high_light_item,
        data
    ) {

    /**
     * This must be assigned before the first bind and hold one flag per entry, or convert throws.
     */
    lateinit var selectedHighLight: MutableList<Boolean>

    override fun convert(helper: BaseViewHolder, item: MutableMap.MutableEntry<String, String>) {
        helper.getView<TextView>(R.id.toggle_tv)
            .isSelected = selectedHighLight[helper.adapterPosition]
        helper.setText(R.id.key_tv, item.value)
        // Taps on the toggle reach the host's item-child click listener.
        helper.addOnClickListener(R.id.toggle_tv)
    }

}
