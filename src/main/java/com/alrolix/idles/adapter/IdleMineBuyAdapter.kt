/*
 * Binds one row per order in the buyer's order list. The first entry of order_items supplies the
 * seller name and avatar and the goods icon, title and count, and the order itself supplies time,
 * status label and amount. order_status_code sets the action button's visibility and text. The
 * button, the seller block and the goods block are registered as child click targets, so one
 * item-child click listener handles all three and tells them apart by view id.
 */
package com.alrolix.idles.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleMineBuyAdapter(data: MutableList<OrderBean>)
    : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_idle_bought, data) {

    override fun convert(helper: BaseViewHolder, item: OrderBean?) {
        if (item == null) return

        // The goods and seller views are cleared first, so an empty or null order_items leaves them
        // blank instead of showing the previous order's values.
        helper.setText(R.id.item_my_bought_user_name, "")
        helper.setImageDrawable(R.id.item_my_bought_user_head, null)
        helper.setImageDrawable(R.id.item_my_bought_goods_icon, null)
        helper.setText(R.id.item_my_bought_goods_name, "")
        helper.setText(R.id.item_my_bought_goods_num, "")
        if (UText.isNotEmpty(item.order_items)) {
            // Only the first order item is shown. If that entry is null, the let is skipped and
            // the views cleared above stay blank. A missing dealer likewise leaves the seller name
            // and avatar blank.
            item.order_items!![0]?.let {
                it.dealer?.let { dealer ->
                    helper.setText(R.id.item_my_bought_user_name, dealer.label)
                    GlideLoadUtils.getInstance().load(mContext,
                            ImageUrlUtils.ImageUrlFormat(dealer.logo, 200),
                            helper.getView(R.id.item_my_bought_user_head))
                }
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(it.cover, 200),
                        helper.getView(R.id.item_my_bought_goods_icon))
                helper.setText(R.id.item_my_bought_goods_name, it.title)
                // Shows the quantity with an X prefix, so a num of 2 reads "X2".
                helper.setText(R.id.item_my_bought_goods_num, "X${it.num}")
            }
        }
        helper.setText(R.id.item_my_bought_time, item.order_at_label)
        helper.setText(R.id.item_my_bought_state, item.order_status_label)
        helper.setText(R.id.item_my_bought_goods_price, item.order_amount)
        // These four codes are the only ones handled. Any other code leaves the button's
        // visibility and text as the previous bind of this recycled view set them.
        when (item.order_status_code) {
            "cancel" -> {
                // 交易关闭
                helper.setVisible(R.id.item_my_bought_goods_btn, false)
                helper.setText(R.id.item_my_bought_goods_btn, "删除订单")
            }
            "unconfirmed" -> {
                // 未确认
                helper.setVisible(R.id.item_my_bought_goods_btn, true)
                helper.setText(R.id.item_my_bought_goods_btn, "联系卖家")
            }
            "confirmed" -> {
                // 卖家已确认
                helper.setVisible(R.id.item_my_bought_goods_btn, true)
                helper.setText(R.id.item_my_bought_goods_btn, "完成交易")
            }
            "done" -> {
                // 达成交易
                helper.setVisible(R.id.item_my_bought_goods_btn, false)
                helper.setText(R.id.item_my_bought_goods_btn, "删除订单")
            }
        }
        // Hidden views don't take clicks, so in the cancel and done states the button registration
        // has no effect until a later bind shows the button again.
        helper.addOnClickListener(R.id.item_my_bought_goods_btn)
        helper.addOnClickListener(R.id.item_my_bought_user_info)
        helper.addOnClickListener(R.id.item_my_bought_goods_info)
    }
}
