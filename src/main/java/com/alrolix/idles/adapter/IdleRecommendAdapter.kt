/*
 * Binds one category tile per bean, with its label and its icon loaded through Glide. A null item
 * is still bound rather than skipped: the label becomes an empty string, and the icon load gets a
 * null URL.
 */
package com.alrolix.idles.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.utils.ImageUrlUtils

class IdleRecommendAdapter(data: MutableList<IdleTypeBean>)
    : BaseQuickAdapter<IdleTypeBean, BaseViewHolder>(R.layout.item_idle_mall_middle_type, data) {

    override fun convert(helper: BaseViewHolder, item: IdleTypeBean?) {
        helper.getView<TextView>(R.id.item_mall_header_t).text = item?.label ?: ""

        GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(item?.icon, 200),
                helper.getView(R.id.item_mall_header_i))
    }
}
