/*
 * Binds group-buying deals: the sale price beside a crossed-out listing price, description,
 * totals, validity text, a cover image and a colored status badge. The badge text, color and
 * background are chosen in convert from the integer status. Codes 1, 2, 4 and 5 each get a label,
 * and any other code clears the badge. LoadMoreModule supports paging.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class GroupBuyingAdapter : BaseQuickAdapter<GroupBuying, BaseViewHolder>(R.layout.item_group_buying), LoadMoreModule {

    /**
     * Runs once per new holder, so the strike-through on the listing price is applied once rather
     * than on every bind.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.getView<TextView>(R.id.tv_original_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    override fun convert(holder: BaseViewHolder, item: GroupBuying) {
        holder.setText(R.id.tv_price, Format.price(item.salePrice))
        holder.setText(R.id.tv_original_price, Format.price(item.listingPrice))
        holder.setText(R.id.tv_desc, item.description)
        holder.setText(R.id.tv_group_count, item.saleTotal.toString())
        holder.setText(R.id.tv_done_count, item.saleCount.toString())
        holder.setText(R.id.tv_person_count, item.boughtNum.toString())
        holder.setText(R.id.tv_time, "有效期：${item.startTime} - ${item.endTime}")
        val iv = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(iv).load(UrlHelper.appendWidth(item.coverSrc, 320))
            .placeholder(R.drawable.ic_default_placeholder).centerCrop().into(iv)
        val view = holder.getView<TextView>(R.id.tv_status)
        when (item.status) {
            // Statuses 1 and 5 share the fail background but use white and secondary text colors
            // respectively.
            1 -> {
                view.text = "未开始"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.colorWhite))
                view.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            2 -> {
                view.text = "未生效"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.colorTextPrimaryLight))
                view.setBackgroundResource(R.drawable.bg_group_buying_waitng)
            }
            4 -> {
                view.text = "已成团"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.colorTextGreen))
                view.setBackgroundResource(R.drawable.bg_group_buying_done)
            }
            5 -> {
                view.text = "成团失败"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.colorTextSecondary))
                view.setBackgroundResource(R.drawable.bg_group_buying_fail)
            }
            else -> {
                view.text = ""
                view.setBackgroundResource(0)
            }
        }
    }
}
