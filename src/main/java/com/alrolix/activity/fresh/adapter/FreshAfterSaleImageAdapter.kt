/*
 * Shows the after-sale photo grid. The literal entry 添加 stands for the add tile, and every other
 * string is treated as an image source and loaded through Glide.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshAfterSaleImageAdapter(list: MutableList<String>) : BaseQuickAdapter<String, AlrolixViewHolder>(R.layout.item_fresh_after_sale_image, list) {
    override fun convert(helper: AlrolixViewHolder, bean: String) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            // The add tile gets a fixed placeholder icon and a hidden remove button. Real images
            // show the remove button, whose click is registered below for the adapter's
            // child-click listener.
            if (TextUtils.equals(bean, "添加")) {
                it.setImageResource(com.nzme.uikit.R.mipmap.icon_fresh_after_sale_image)
                helper.setGone(R.id.item_btn_remove, false)
            } else {
                helper.setGone(R.id.item_btn_remove, true)
                GlideLoadUtils.getInstance().load(mContext, bean, it)
            }
        }
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
