/*
 * Shows filter categories as chips with a name and a separate count text. Both texts take their
 * color from isSelect, and the chip background switches between the checked and unchecked oval
 * drawables.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ProductSpecFilterBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class ProductSpecFilterAdapter(list: List<ProductSpecFilterBean.Category>) :
    BaseQuickAdapter<ProductSpecFilterBean.Category, AlrolixViewHolder>(R.layout.item_product_spec_filter, list) {

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecFilterBean.Category) {
        helper.setText(R.id.item_tv, item.name)
            .setText(R.id.item_tv_count, item.count)
        // One color is computed and applied to both texts, so the name and the count always share
        // a color.
        val color =
            BaseApplication.getResColor(if (item.isSelect) R.color.colorProductSpec else R.color.colorGrayMore_1a)

        helper.setTextColor(R.id.item_tv, color)
            .setTextColor(R.id.item_tv_count, color)
            .setBackgroundRes(
                R.id.item_layout,
                if (item.isSelect) R.drawable.oval_product_spec_filter_check else R.drawable.oval_product_spec_filter_uncheck
            )
    }
}
