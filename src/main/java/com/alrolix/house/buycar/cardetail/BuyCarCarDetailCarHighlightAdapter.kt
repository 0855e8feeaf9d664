/*
 * Binds a plain list of strings into the row layout's single text view.
 */
package com.alrolix.house.buycar.cardetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarCarDetailCarHighlightAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * A null item is passed straight to setText.
     */
    override fun convert(helper: BaseViewHolder, item: String?) {

        helper.setText(R.id.item_tv, item)

    }
}
