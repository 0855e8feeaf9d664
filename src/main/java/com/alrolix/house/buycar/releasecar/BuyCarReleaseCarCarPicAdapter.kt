/*
 * Binds each photo path of the release/edit form to a draggable thumbnail cell, where an empty
 * string stands for the add-photo slot and gets the camera image with no delete button.
 */
package com.alrolix.house.buycar.releasecar

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl

/**
 * description： 发布/编辑
 */
class BuyCarReleaseCarCarPicAdapter(data: List<String>) :
    BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.buycar_photo_thumb_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The cover label shows only at position 0 and only for a real photo, so an empty slot at
        // position 0 gets no label.
        helper.setVisible(R.id.cover_tv, helper.adapterPosition == 0 && item.isNotEmpty())
        if (item.isEmpty()) {
            helper.getView<View>(R.id.delete_pic_btn).visibility = View.GONE
            helper.getView<ImageView>(R.id.img_iv).setImageResource(R.drawable.buycar_ic_camera_with_bg)
        } else {
            helper.getView<View>(R.id.delete_pic_btn).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.img_iv).loadUrl(item)
        }
        // Taps on delete reach the adapter's child-click listener; the empty slot hides the
        // button.
        helper.addOnClickListener(R.id.delete_pic_btn)
    }
}
