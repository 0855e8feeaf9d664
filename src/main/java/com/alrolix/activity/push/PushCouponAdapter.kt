/*
 * Renders each coupon bean as one item_push_coupon row, showing its deduction, name, base text and
 * dealer name; PushCouponMoreDialog creates it empty and adds a header.
 */
package com.alrolix.activity.push

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class PushCouponAdapter(list: List<FreshCouponBean>) : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_push_coupon, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.tv_ticket_label, bean.deduct)
        helper.setText(R.id.tv_ticket_type, bean.name)
        helper.setText(R.id.tv_ticket_brief, bean.base)
        // Gives null instead of throwing when the coupon has no dealer.
        helper.setText(R.id.item_tv_dealer_name, bean.dealer?.name)
    }
}
