/*
 * Renders each voucher as a row showing title, brief, validity period, current and previous price,
 * cover image, and sold and redeemed counts. The redeemed-list button reports taps as a child
 * click and is shown only when the adapter was built with showButton true.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class MerchantVoucherAdapter(private val showButton: Boolean, list: List<MerchantVoucherBean>) : BaseQuickAdapter<MerchantVoucherBean, AlrolixViewHolder>(R.layout.item_merchant_voucher, list) {
    override fun convert(helper: AlrolixViewHolder, bean: MerchantVoucherBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setText(R.id.item_tv_brief, bean.brief)
        val period = "有效期：${DateUtils.getRuleTime(bean.periodStart, "yyyy.MM.dd")} - ${DateUtils.getRuleTime(bean.periodEnd, "yyyy.MM.dd")}"
        helper.setText(R.id.item_tv_period, period)
        // Both prices have every "$" stripped before createPrice receives them. A null price stays
        // null, and the third argument is always null here.
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.price?.replace("$",""), bean.prevPrice?.replace("$",""), null))
        helper.getView<ImageView>(R.id.item_iv_cover)?.also {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        // Each count is wrapped in a font tag and parsed with Html.fromHtml, so only the number
        // takes that color while the label keeps the default.
        val countAll = "销量: <font color='#18202C'>${bean.soldNum.toString()}</font>"
        helper.setText(R.id.item_tv_count_all, Html.fromHtml(countAll))
        val countDestroy = "已核销: <font color='#18202C'>${bean.redeemedNum.toString()}</font>"
        helper.setText(R.id.item_tv_count_destroy, Html.fromHtml(countDestroy))
        helper.addOnClickListener(R.id.item_btn_destroy_list)
        // The click listener is registered either way; setVisible false only hides the button and
        // leaves its space in the row.
        helper.setVisible(R.id.item_btn_destroy_list, showButton)
    }


}
