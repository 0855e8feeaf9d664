/*
 * Binds one redemption record of a coupon: the user's nickname, the short coupon code, the time it
 * was used and the user's avatar.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.UrlHelper

class CouponDetailAdapter : BaseQuickAdapter<CouponDetail.Record, BaseViewHolder>(R.layout.item_coupon_detail) {

    override fun convert(holder: BaseViewHolder, item: CouponDetail.Record) {
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_coupon_number, "券码：${item.simpleCode}")
        holder.setText(R.id.tv_time, item.usedAt)
        val iv = holder.getView<ImageView>(R.id.iv_avatar)
        // Glide shows the default avatar while the width-adjusted URL loads, then center-crops the
        // image into the view.
        Glide.with(iv)
            .load(UrlHelper.appendWidth(item.avatar, 320))
            .placeholder(R.drawable.ic_default_user_avatar)
            .centerCrop()
            .into(iv)
    }
}
