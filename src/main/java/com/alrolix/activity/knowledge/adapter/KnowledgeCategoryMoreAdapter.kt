/*
 * Shows each category as a name plus an icon. The icon comes from a bundled resource for the entry
 * whose id is "0". Every other entry gets an image loaded from its icon URL, which ImageUrlUtils
 * formats with 320 as the size argument.
 */
package com.alrolix.activity.knowledge.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class KnowledgeCategoryMoreAdapter(list:List<KnowledgeCategoryBean>)
    : BaseQuickAdapter<KnowledgeCategoryBean, BaseViewHolder>(R.layout.item_knowledge_category_more,list) {
    override fun convert(helper: BaseViewHolder, bean: KnowledgeCategoryBean) {
        helper.setText(R.id.item_tv,bean.name)
        val imageView = helper.getView<ImageView>(R.id.item_iv_icon)
        // If the layout has no icon view, only the name is set and no image load starts.
        if (imageView != null) {
            // id "0" marks the "more" entry, which uses a local icon
            if (TextUtils.equals(bean.id,"0")){
                imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_know_ledge_category_more)
            }else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), imageView)
            }
        }
    }
}
