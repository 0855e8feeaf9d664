/*
 * Lists coupons, binding each one's deduction, name, usage condition and expiry, and swaps the
 * claim button for a received tip once the coupon is claimed.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDealerCouponAdapter(list: List<FreshCouponBean>)
    : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon, list) {


    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.tv_ticket_price, bean.deduct)//抵扣金额
        helper.setText(R.id.tv_ticket_type, bean.name)
        helper.setText(R.id.tv_ticket_condition, bean.base)//满xx可用
        helper.setText(R.id.tv_ticket_period, bean.expiry)//过期时间
        // setVisible toggles between visible and invisible, so both views keep their space and the
        // row height does not change.
        helper.setVisible(R.id.tv_btn_add_ticket, !bean.claimed)
        helper.setVisible(R.id.tips_ticket_received, bean.claimed)

        // Taps on the claim button go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_btn_add_ticket)
    }
}
