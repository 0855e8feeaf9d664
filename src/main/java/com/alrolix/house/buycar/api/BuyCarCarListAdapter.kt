/*
 * Binds one used-car summary bean into a row of a quick-adapter list, with each visible row passed
 * to convert together with its recycled holder. Ad entries are collapsed to zero height and
 * skipped. Every other row is restored to normal height and then filled with the cover, the
 * compare and favorite icons, the discount label, a summary line, the seller icon, up to four tags
 * and the price span. isShowButton is read on every bind, so a change to it reaches only rows
 * bound after the change.
 */
package com.alrolix.house.buycar.api

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.noneNull
import com.alrolix.house.buycar.extension.setTagContent
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.idles.tools.UText

class BuyCarCarListAdapter: BaseQuickAdapter<BuyCarMotorsBriefBean, BaseViewHolder> {
    constructor(resId: Int, data: List<BuyCarMotorsBriefBean>) : super(resId, data)

    /**
     * Decides whether the compare and collect buttons are visible; it is applied per bind, not to
     * rows already on screen.
     */
    var isShowButton: Boolean = true

    override fun convert(helper: BaseViewHolder, item: BuyCarMotorsBriefBean) {
        // This adapter never shows ad entries: the row is hidden and its height set to 0 so it
        // takes no space in the list.
        if (item.isAd) {
            helper.itemView?.visibility = View.GONE
            helper.itemView?.layoutParams?.let {
                it.height = 0
                helper.itemView.layoutParams = it
            }
            return
        }
        // A recycled holder that last showed an ad still has height 0, so WRAP_CONTENT is restored
        // before normal binding, but only when the height is exactly 0.
        helper.itemView?.visibility = View.VISIBLE
        helper.itemView?.layoutParams?.let {
            if (it.height == 0) {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                helper.itemView.layoutParams = it
            }
        }
        val carIv: ImageView = helper.getView(R.id.car_iv)
        carIv.loadUrl(item.cover, RoundedCorners(toPx(4)), R.drawable.buycar_ic_car_list_item_placeholder)
        // Registering the child routes its taps to the adapter's item-child click callback, so the
        // host screen handles compare and collect by view id.
        helper.addOnClickListener(R.id.buyCarCarList_compare_tv)
        val compareTv = helper.getView<TextView>(R.id.buyCarCarList_compare_tv)
        compareTv.setCompoundDrawablesWithIntrinsicBounds(
                if (item.isCompared) compareTv.context.getDrawable(R.drawable.buycar_ic_price_compared)
                else compareTv.context.getDrawable(R.drawable.buycar_ic_price_compare),
                null, null, null)
        helper.addOnClickListener(R.id.collect_tv)
        val collectTv: TextView = helper.getView(R.id.collect_tv)
        collectTv.setCompoundDrawablesWithIntrinsicBounds(
                if (item.isFavorite) collectTv.context.getDrawable(R.drawable.buycar_ic_collected)
                else collectTv.context.getDrawable(R.drawable.buycar_ic_collect),
                null, null, null)


        val discountTv: TextView? = helper.getView(R.id.discount_tv)
        // The label shows only when the car is marked reduced and priceDiff is non-empty; the raw
        // priceDiff text is appended after the fixed prefix.
        if (item.isDownPrice) {
            if (item.priceDiff?.isNotEmpty() == true) {
                discountTv?.visibility = View.VISIBLE
                discountTv?.text = "已降" + item.priceDiff
            } else {
                discountTv?.visibility = View.GONE
            }
        } else {
            discountTv?.visibility = View.GONE
        }

        helper.setText(R.id.model_tv, item.title)
        helper.setText(R.id.summary_tv, "${noneNull(item.mileage)} | " +
                "${noneNull(item.engineSize)} ${noneNull(item.fuelType)} ${noneNull(item.transmission)}")

        // setGone hides the view when its second argument is false, so this icon is visible only
        // for personal listings even though the dealer drawable is set.
        helper.setImageResource(R.id.release_type_iv, if (item.isPersonal) R.drawable.buycar_ic_personal else R.drawable.buycar_ic_dealer)
        helper.setGone(R.id.release_type_iv, item.isPersonal)

        // All four tag slots are hidden first because the holder may still carry a previous item's
        // tags; the loop then fills slots in tag order.
        helper.setVisible(R.id.sale_tag_tv1, false)
        helper.setVisible(R.id.sale_tag_tv2, false)
        helper.setVisible(R.id.sale_tag_tv3, false)
        helper.setVisible(R.id.sale_tag_tv4, false)
        item.tags?.let {
            var j = 0
            for(obj in it){
                ++j
                // j counts from 1, so the first tag goes to slot 1 and the fourth to slot 4.
                val view = helper.getView<TextView>(when(j){
                    1 -> R.id.sale_tag_tv1
                    2 -> R.id.sale_tag_tv2
                    3 -> R.id.sale_tag_tv3
                    4 -> R.id.sale_tag_tv4
                    else -> -1
                })

                if (view != null)
                  setTagContent(view, obj)
            }
        }

        helper.setVisible(R.id.buyCarCarList_compare_tv, isShowButton)
        helper.setVisible(R.id.collect_tv, isShowButton)

        val tvPrice = helper.getView<TextView>(R.id.real_price_tv)
        // The price passes through UText.isNull before it reaches the span builder, together with
        // the old price and the two flags.
        tvPrice.text = getPriceTextSpan(BuyCarPriceBean(item.oldPrice, UText.isNull(item.price), item.isOrc, item.isDownPrice))
    }
}
