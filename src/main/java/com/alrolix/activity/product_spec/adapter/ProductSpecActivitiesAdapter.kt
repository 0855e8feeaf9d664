/*
 * Fills each activity row with the title, the brief text and a cover picture. The cover address is
 * passed through ImageUrlUtils.ImageUrlFormat with the argument 720, and GlideLoadUtils then loads
 * the result into the row's image view.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ProductSpecActivitiesBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class ProductSpecActivitiesAdapter(list: List<ProductSpecActivitiesBean>) :
    BaseQuickAdapter<ProductSpecActivitiesBean, AlrolixViewHolder>(R.layout.item_product_spec_activities, list) {

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecActivitiesBean) {
        helper.setText(R.id.item_tv, item.title)
            .setText(R.id.item_tv_content, item.brief)

        // The image load runs on every bind after the text setters, so a recycled row gets its
        // picture request from the same item as its text.
        GlideLoadUtils.getInstance().load(
            mContext,
            ImageUrlUtils.ImageUrlFormat(item.cover, 720),
            helper.getView(R.id.item_pic_cover)
        )
    }
}
