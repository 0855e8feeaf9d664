/*
 * Binds each cell string of a table row into one text view, passing the value and "-" through
 * UText.isNull.
 */
package com.alrolix.house.buycar.carnew.data

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.tools.UText

class NewCarTableItemAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_new_car_table_item, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.inct_text, UText.isNull(item, "-"))
    }
}
