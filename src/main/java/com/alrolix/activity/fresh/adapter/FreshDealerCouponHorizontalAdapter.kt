/*
 * Shows each coupon as a compact chip whose text, text colour and background switch between
 * unclaimed and claimed styles.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshDealerCouponHorizontalAdapter(list: List<FreshCouponBean>)
    : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon_horizontal, list) {


    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        // A claimed coupon gets the claimed marker appended unless miniName already contains it;
        // for example, "X" becomes "X 已领取". A null miniName makes the contains check return null,
        // which is not false, so the title stays null.
        val receivedfreshCouponTitle = if (bean.claimed) {
            if (bean.miniName?.contains("已领取") != false) {
                bean.miniName
            } else {
                "${bean.miniName} 已领取"
            }
        } else {
            bean.miniName
        }
        helper.setText(R.id.item_tv, receivedfreshCouponTitle)
        // Claimed chips get green text on the claimed background, and unclaimed chips get white
        // text on the normal coupon background.
        helper.setTextColor(
            R.id.item_tv,
            if (bean.claimed) BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh) else BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite)
        )
        helper.setBackgroundRes(
            R.id.item_tv,
            if (bean.claimed) com.nzme.uikit.R.mipmap.icon_fresh_coupon_receive else com.nzme.uikit.R.mipmap.icon_fresh_coupon
        )
    }
}
