/*
 * Shows a list of image URL strings, one per row, each loaded into the row's single ImageView.
 */
package com.alrolix.idles.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class IdleImageAdapter(data:List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_idle_image, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Each URL is formatted for width 720 before loading, and a null item is passed to the
        // formatter unchanged.
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item, 720),
                helper.getView<ImageView>(R.id.item_idle_image))
    }
}
