/*
 * Binds a draggable grid of media slots whose string type picks the look. "tips_image" and
 * "tips_video" are add placeholders drawn as backgrounds, and any other type loads coverPath
 * through Glide. A video badge and a remove button appear only for real "video" or "image" items.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.alrolix.activity.fresh.bean.FreshEvaluatingImageBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshEvaluatingImageAdapter(list: MutableList<FreshEvaluatingImageBean>)
    : BaseItemDraggableAdapter<FreshEvaluatingImageBean, AlrolixViewHolder>(R.layout.item_fresh_evaluating_image, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluatingImageBean) {
        (helper.getView<View>(R.id.item_img) as ImageView?)?.apply {
            when {
                TextUtils.equals(bean.type, "tips_image") -> {
                    // Clearing the image removes a picture that Glide left in a recycled view, so
                    // it cannot cover the placeholder background.
                    setImageResource(0)
                    setBackgroundResource(com.nzme.uikit.R.mipmap.icon_fresh_image_add)
                }
                TextUtils.equals(bean.type, "tips_video") -> {
                    setImageResource(0)
                    setBackgroundResource(com.nzme.uikit.R.mipmap.icon_fresh_video_add)
                }
                else -> {
                    // Clears a placeholder background that a recycled view may still carry before
                    // the cover is loaded over it.
                    setBackgroundResource(0)
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.coverPath, 320), this)
                }
            }
        }
        helper.setVisible(R.id.item_tips_video, TextUtils.equals(bean.type, "video"))
        helper.setVisible(R.id.item_btn_remove, TextUtils.equals(bean.type, "image") || TextUtils.equals(bean.type, "video"))
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
