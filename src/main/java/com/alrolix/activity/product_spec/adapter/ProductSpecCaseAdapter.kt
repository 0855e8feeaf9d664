/*
 * Inflates the case-row layout for each element of the list but binds no data, so every row shows
 * the layout as declared.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class ProductSpecCaseAdapter(list: List<Any>) :
    BaseQuickAdapter<Any, AlrolixViewHolder>(R.layout.item_product_spec_case, list) {

    override fun convert(helper: AlrolixViewHolder, item: Any?) {
    }
}
