/*
 * Binds one row per order in the seller's order list. The first entry of order_items supplies the
 * goods icon, title and count, and the order supplies the amount. order_status_code sets the
 * single action button's text, text colour and background. Only the button is registered as a
 * child click target, so taps reach the adapter's item-child click listener, which has to read the
 * order's status to decide what to do.
 */
package com.alrolix.idles.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleMineSaleAdapter(data: MutableList<OrderBean>)
    : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_idle_saler, data) {

    override fun convert(helper: BaseViewHolder, item: OrderBean?) {
        if (item == null) return
        // The goods views are cleared first, so an empty or null order_items leaves them blank
        // instead of showing the previous order's values.
        helper.setImageDrawable(R.id.item_my_saler_goods_icon, null)
        helper.setText(R.id.item_my_saler_goods_name, "")
        helper.setText(R.id.item_my_saler_goods_num, "")
        if (UText.isNotEmpty(item.order_items)) {
            // Only the first order item is shown. A null first entry skips the let and leaves the
            // views cleared above blank.
            item.order_items!![0]?.let {
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(it.cover, 200),
                        helper.getView(R.id.item_my_saler_goods_icon))
                helper.setText(R.id.item_my_saler_goods_name, it.title)
                helper.setText(R.id.item_my_saler_goods_num, "X${it.num}")
            }
        }
        helper.setText(R.id.item_my_saler_goods_price, item.order_amount)

        val btn = helper.getView<TextView>(R.id.item_my_saler_goods_btn)
        // Grey text with no background marks the finished states, cancel and done, where passing 0
        // to setBackgroundResource removes any background left from an earlier bind. Blue text on
        // a blue rim marks the states that still need action. An unhandled code keeps the previous
        // bind's styling.
        when (item.order_status_code) {
            "cancel" -> {
                // 交易关闭
                btn.text = "交易关闭"
                btn.setTextColor(Color.parseColor("#B3B6BE"))
                btn.setBackgroundResource(0)
            }
            "confirmed" -> {
                // 卖家已确认
                btn.text = "完成交易"
                btn.setTextColor(Color.parseColor("#20A4F8"))
                btn.setBackgroundResource(R.drawable.arc_rim_blue_r4)
            }
            "unconfirmed" -> {
                // 未确认
                btn.text = "确认订单"
                btn.setTextColor(Color.parseColor("#20A4F8"))
                btn.setBackgroundResource(R.drawable.arc_rim_blue_r4)
            }
            "done" -> {
                // 达成交易
                btn.text = "交易完成"
                btn.setTextColor(Color.parseColor("#B3B6BE"))
                btn.setBackgroundResource(0)
            }
        }
        helper.addOnClickListener(R.id.item_my_saler_goods_btn)
    }
}
