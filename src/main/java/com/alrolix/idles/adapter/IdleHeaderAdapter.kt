/*
 * Binds header category cells with a label and an icon loaded through Glide.
 */
package com.alrolix.idles.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.utils.ImageUrlUtils

class IdleHeaderAdapter : BaseQuickAdapter<IdleTypeBean, BaseViewHolder> {

    constructor(data: List<IdleTypeBean>) : super(R.layout.item_idle_mall_header, data)

    override fun convert(helper: BaseViewHolder, item: IdleTypeBean?) {
        // A null item shows an empty label, and the icon call still runs, with null passed to
        // ImageUrlFormat.
        helper.getView<TextView>(R.id.item_mall_header_t).text = item?.label ?: ""

        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item?.icon, 200),
                helper.getView<View>(R.id.item_mall_header_i) as ImageView)
    }
}
