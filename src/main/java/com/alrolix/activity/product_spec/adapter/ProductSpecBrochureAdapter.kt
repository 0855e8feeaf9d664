/*
 * Shows brochure file entries as a title with a cover picture, whose address is passed through
 * ImageUrlUtils.ImageUrlFormat with 200 before GlideLoadUtils loads it.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ProductSpecBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class ProductSpecBrochureAdapter(
    list: List<ProductSpecBean.FileBean>
) :
    BaseQuickAdapter<ProductSpecBean.FileBean, AlrolixViewHolder>(R.layout.item_product_spec_brochure, list) {

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecBean.FileBean) {
        // Unlike ChildAdapter, no view is registered here for child clicks.
        helper.setText(R.id.item_tv, item.title)
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(item.cover, 200),
            helper.getView(R.id.item_pic_cover)
        )
    }
}
