/*
 * Renders a user's coupon card. isCash decides which bean fields fill the type, requirement and
 * dealer texts. redeemed and expired decide the action area, the background, the divider and one
 * text color shared by six views. Because rows are recycled, every state-dependent view is set on
 * each bind, in every branch.
 */
package com.alrolix.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class FreshUserCouponAdapter(list: List<FreshCouponBean>) :
    BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(
        R.layout.item_fresh_user_coupon, list
    ) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.tv_ticket_price, bean.deduct)
        // For cash coupons a fixed cash label takes the type slot and the coupon name moves to the
        // dealer line. Other coupons show their own name, and the dealer's name below.
        helper.setText(R.id.tv_ticket_type, if (bean.isCash) "现金券" else bean.name)
        helper.setText(
            R.id.tv_ticket_requirement,
            if (bean.isCash) bean.useRule else bean.base
        )
        helper.setText(R.id.tv_ticket_period, bean.expiry)
        val dealerName = if (bean.isCash) bean.name else bean.dealer?.name
        helper.setText(R.id.item_tv_dealer_name, dealerName)
        val viewOrNull = helper.getView<ImageView?>(R.id.item_pic)
        viewOrNull?.let {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.dealer?.logo, 320), it
            );
        }
        // Exactly one of the three views is shown, and redeemed is checked first: a coupon both
        // redeemed and expired shows the received tip, not the expired one.
        if (bean.redeemed) {
            helper.setVisible(R.id.ticket_to_be_used, false)
            helper.setVisible(R.id.tips_ticket_expired, false)
            helper.setVisible(R.id.tips_ticket_received, true)
        } else if (bean.expired) {
            helper.setVisible(R.id.ticket_to_be_used, false)
            helper.setVisible(R.id.tips_ticket_expired, true)
            helper.setVisible(R.id.tips_ticket_received, false)
        } else {
            helper.setVisible(R.id.ticket_to_be_used, true)
            helper.setVisible(R.id.tips_ticket_expired, false)
            helper.setVisible(R.id.tips_ticket_received, false)
        }
        // The label follows isVoucher alone, whatever the state, even when the branch above has
        // hidden this view.
        helper.setText(
            R.id.ticket_to_be_used,
            if (bean.isVoucher) "查看券码" else "去使用"
        )
        // An invalid coupon (redeemed or expired) takes the invalid background and divider before
        // the cash/coupon style is considered. The action button background further down ignores
        // validity and follows isCash only.
        helper.setBackgroundRes(
            R.id.item_layout, if (bean.redeemed || bean.expired) {
                R.drawable.bg_coupon_invalid
            } else {
                if (bean.isCash) (R.drawable.bg_cash) else (R.drawable.bg_coupon)
            }
        )
        helper.setImageResource(
            R.id.div_line, if (bean.redeemed || bean.expired) {
                com.nzme.uikit.R.mipmap.icon_fresh_coupon_line_invalid
            } else {
                if (bean.isCash) (com.nzme.uikit.R.mipmap.icon_fresh_cash_line) else (com.nzme.uikit.R.mipmap.icon_fresh_coupon_line)
            }
        )
        helper.setBackgroundRes(
            R.id.ticket_to_be_used,
            if (bean.isCash) R.drawable.bg_get_ticket_cash else R.drawable.bg_get_ticket
        )
        // One color serves all six texts: gray when invalid, otherwise orange for cash and red for
        // other coupons. An expired cash coupon is therefore gray, not orange.
        val colorAny =
            if (bean.redeemed || bean.expired) BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySmall_9b) else {
                if (bean.isCash) BaseApplication.getResColor(com.nzme.uikit.R.color.colorOrange) else BaseApplication.getResColor(com.nzme.uikit.R.color.colorHouseTAG_Red)
            }
        helper.setTextColor(R.id.ticket_to_be_used, colorAny)
        helper.setTextColor(R.id.tv_ticket_price, colorAny)
        helper.setTextColor(R.id.tv_ticket_type, colorAny)
        helper.setTextColor(R.id.tv_ticket_requirement, colorAny)
        helper.setTextColor(R.id.tv_ticket_period, colorAny)
        helper.setTextColor(R.id.item_tv_dealer_name, colorAny)

        // Only the action button is a child click target; the host decides from the bean whether
        // to show the code or use the coupon.
        helper.addOnClickListener(R.id.ticket_to_be_used)
    }
}
