/*
 * Binds coupon statistics rows: title, brief, current price and struck-through previous price,
 * sold and redeemed counts, validity period, and a cover image loaded with Glide. Missing text
 * fields fall back to a dash, or "$-" for the prices. The detail view is registered as a child
 * click, and LoadMoreModule supports paging.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class CouponAdapter : BaseQuickAdapter<CouponStat, BaseViewHolder>(R.layout.item_coupon), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_detail)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Set once per holder so every bind reuses the strike-through; the other flags on the
        // paint are kept.
        viewHolder.getView<TextView>(R.id.tv_original_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    override fun convert(holder: BaseViewHolder, item: CouponStat) {
        holder.setText(R.id.tv_name, item.title ?: "-")
        holder.setText(R.id.tv_brief, item.brief ?: "-")
        holder.setText(R.id.tv_price, item.price ?: "\$-")
        holder.setText(R.id.tv_original_price, item.prevPrice ?: "\$-")
        holder.setText(R.id.tv_sales, item.soldNum.toString())
        holder.setText(R.id.tv_verified, item.redeemedNum.toString())
        // Period bounds are multiplied by 1000L before formatting, and the Long literal keeps the
        // product in Long: 1,700,000,000 becomes 1,700,000,000,000 instead of overflowing Int's
        // 2,147,483,647.
        holder.setText(R.id.tv_time, "有效期：${Format.timeOfDay(item.periodStart * 1000L)} - ${Format.timeOfDay(item.periodEnd * 1000L)}")
        val iv = holder.getView<ImageView>(R.id.iv_icon)
        Glide.with(iv)
            .load(UrlHelper.appendWidth(item.cover, 320))
            .placeholder(R.drawable.ic_default_placeholder)
            .centerCrop()
            .into(iv)
    }
}
