/*
 * Shows each video entry as a row in a fixed layout, with its title and a cover image loaded from
 * its url.
 */
package com.alrolix.activity.product_spec.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.ProductSpecCompanyBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class ProductSpecVideoAdapter(list: MutableList<ProductSpecCompanyBean.VideoBean>) : BaseQuickAdapter<ProductSpecCompanyBean.VideoBean, AlrolixViewHolder>(R.layout.item_product_spec_video, list) {

    override fun convert(helper: AlrolixViewHolder, item: ProductSpecCompanyBean.VideoBean) {
        helper.setText(R.id.item_tv, item.title)
        // The url is formatted by ImageUrlUtils.ImageUrlFormat with 200 before GlideLoadUtils
        // loads it into the cover view.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.url, 200), helper.getView(R.id.item_pic_cover) as ImageView)
    }
}
