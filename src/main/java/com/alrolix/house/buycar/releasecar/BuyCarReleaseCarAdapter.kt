/*
 * Binds each BuyCarMyCarBean to a car row: cover image, title, a one-line summary, a status block
 * and the view count. Taps on change_state_tv, edit_tv and delete_tv are registered as child
 * clicks, so the adapter's item-child click listener handles them rather than this class.
 */
package com.alrolix.house.buycar.releasecar

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.noneNull
import com.alrolix.house.buycar.extension.toPx

import org.jetbrains.anko.textColor

class BuyCarReleaseCarAdapter(resId: Int, data: List<BuyCarMyCarBean>) :
    BaseQuickAdapter<BuyCarMyCarBean, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: BuyCarMyCarBean) {
        // The cover loads with RoundedCorners of toPx(4) and a placeholder drawable.
        helper.getView<ImageView>(R.id.car_iv)
            .loadUrl(
                item.run {
                cover
              },
                RoundedCorners(toPx(4))
                ,R.drawable.buycar_ic_car_list_item_placeholder)

        helper.setText(R.id.model_tv, item.run { title })

        // The text has the form "mileage | engineSize fuelType transmission", with each part
        // passed through noneNull first.
        helper.setText(
            R.id.summary_tv,
            "${noneNull(item.mileage)} | " +
                    "${noneNull(item.engineSize)} ${noneNull(item.fuelType) } ${noneNull(
                        item.transmission
                    )}"
        )

        val changeStatusTv = helper.getView<TextView>(R.id.change_state_tv)
        val stateTv = helper.getView<TextView>(R.id.state_tv)
        val subStateTv = helper.getView<TextView>(R.id.substate_tv)
        // Status "1" shows the car as displayed, with a take-down action and its remaining days;
        // "3" shows it as taken down, with a re-list action. Any other value leaves these three
        // views as they were, so a reused row keeps its earlier state text.
        when (item.run { status }) {
            "1" -> {

                changeStatusTv.text = "下架"
                changeStatusTv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, mContext.getDrawable(R.mipmap.icon_myrent_down), null
                )

                subStateTv.text="| ${item.lastingDays}天后自动下架"
                subStateTv.visibility=View.VISIBLE
                stateTv.text = "显示中"
                stateTv.textColor= Color.parseColor("#FF46BB12")

            }

            "3" -> {
                changeStatusTv.text = "上架"
                changeStatusTv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, mContext.getDrawable(R.drawable.buycar_ic_release_upload), null
                )

                // Hidden here and made visible again in the "1" branch, because rows are reused.
                subStateTv.visibility=View.GONE

                stateTv.text = "已下架"
                stateTv.textColor= Color.parseColor("#FFFF3838")
            }

        }

        helper.setText(R.id.scan_time_tv, "被浏览${item.run { viewCount }}次")


        helper.addOnClickListener(R.id.change_state_tv)
        helper.addOnClickListener(R.id.edit_tv)
        helper.addOnClickListener(R.id.delete_tv)
    }


}
