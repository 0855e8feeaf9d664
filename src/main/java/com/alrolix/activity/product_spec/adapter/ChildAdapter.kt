/*
 * Binds each file entry's title into a row and registers that title view as a child click target,
 * so a child click listener set by the owner receives taps on it.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

internal class ChildAdapter(list: List<ProductSpecBean.FileBean>) :
    BaseQuickAdapter<ProductSpecBean.FileBean, AlrolixViewHolder>(R.layout.item_product_spec_files_child, list) {

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecBean.FileBean) {
        helper.setText(R.id.item_tv, item.title)
            .addOnClickListener(R.id.item_tv)
    }
}
