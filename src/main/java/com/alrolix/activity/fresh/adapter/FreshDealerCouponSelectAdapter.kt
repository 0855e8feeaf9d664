/*
 * Binds coupons in a selectable list. The selected state sets the card background and check icon,
 * and the redeemable state sets the icon, which tip is shown and whether the text is greyed. A
 * coupon that cannot be redeemed shows its condition text in place of the tip image.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDealerCouponSelectAdapter(list: List<FreshCouponBean>)
    : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon_select, list) {


    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.tv_ticket_price, bean.deduct)//抵扣金额
        helper.setText(R.id.tv_ticket_type, bean.name)
        helper.setText(R.id.tv_ticket_condition, bean.base)
        helper.setText(R.id.item_tips_condition, bean.base)
        helper.setText(R.id.tv_ticket_period, bean.expiry)//过期时间
        // The background follows isSelect alone, so a selected coupon that cannot be redeemed
        // still gets the selected background.
        helper.setBackgroundRes(R.id.item_content, if (bean.isSelect) com.nzme.uikit.R.drawable.bg_fresh_coupon_select else com.nzme.uikit.R.drawable.bg_fresh_coupon)
        // Non-redeemable takes precedence: such a coupon shows the invalid icon whatever isSelect
        // is, and only redeemable coupons show selected or unselected.
        helper.setImageResource(R.id.item_btn_select, if (!bean.redeemable) com.nzme.uikit.R.mipmap.icon_select_invalid else if (bean.isSelect) com.nzme.uikit.R.mipmap.icon_select_yes_fresh else com.nzme.uikit.R.mipmap.icon_select_no)

        // Exactly one of the two tip views is visible: the image for redeemable coupons, and the
        // condition text otherwise.
        helper.setVisible(R.id.item_tips, bean.redeemable)
        helper.setVisible(R.id.item_tips_condition, !bean.redeemable)

        // The tip image has a cash variant and a coupon variant; it is set even while hidden.
        helper.setImageResource(R.id.item_tips, if (bean.isCash) com.nzme.uikit.R.mipmap.icon_fresh_cash_tips else com.nzme.uikit.R.mipmap.icon_fresh_coupon_tips)

        // Price, type and condition text turn grey when the coupon cannot be redeemed.
        helper.setTextColor(R.id.tv_ticket_price, BaseApplication.getResColor(if (bean.redeemable) com.nzme.uikit.R.color.colorHouseTAG_Red else com.nzme.uikit.R.color.colorGraySmall_9b))
        helper.setTextColor(R.id.tv_ticket_type, BaseApplication.getResColor(if (bean.redeemable) com.nzme.uikit.R.color.colorGrayMore_1a else com.nzme.uikit.R.color.colorGraySmall_9b))
        helper.setTextColor(R.id.tv_ticket_condition, BaseApplication.getResColor(if (bean.redeemable) com.nzme.uikit.R.color.colorGrayMore_1a else com.nzme.uikit.R.color.colorGraySmall_9b))

    }
}
