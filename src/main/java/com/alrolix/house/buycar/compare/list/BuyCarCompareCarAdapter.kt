/*
 * Binds each compared car to a list row and keeps the row's item_tv selection in step with
 * selectedCarIndex, which the activity edits. Each rebind checks whether the row's adapter
 * position is in selectedCarIndex, so a notify after a change shows the current picks. Clicks on
 * item_tv are routed to the activity's item-child click listener.
 */
package com.alrolix.house.buycar.compare.list

import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.getPriceTextSpan
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.noneNull
import com.alrolix.house.buycar.extension.setTagContent
import com.alrolix.house.buycar.extension.toPx

class BuyCarCompareCarAdapter(resId: Int, data: MutableList<BuyCarMotorsBriefBean>) :
    BaseItemDraggableAdapter<BuyCarMotorsBriefBean, BaseViewHolder>(resId, data) {

    /**
     * Positions of the picked rows in the order they were tapped. The activity adds, removes and
     * shifts them, and convert only reads them.
     */
    val selectedCarIndex = mutableListOf<Int>()

    override fun convert(helper: BaseViewHolder, item: BuyCarMotorsBriefBean) {

        with(helper.getView<TextView>(R.id.item_tv)) {
            isSelected = selectedCarIndex.contains(helper.adapterPosition)
        }
        // Both tags are hidden first so that a recycled row does not keep tags from an earlier
        // item. At most two tags are then filled: index 0 goes to sale_tag_tv1 and index 1 to
        // sale_tag_tv2.
        helper.setVisible(R.id.sale_tag_tv1, false)
        helper.setVisible(R.id.sale_tag_tv2, false)

        // Loads the cover with corners rounded by toPx(4), passing a placeholder drawable.
        loadUrl(
            helper.getView(R.id.car_iv),
            item.cover,
            RoundedCorners(toPx(4)),
            R.drawable.buycar_ic_car_list_item_placeholder
        )
        helper.setText(R.id.model_tv, item.title)
        helper.setText(
            R.id.summary_tv,
            "${noneNull(item.mileage)} | ${noneNull(item.engineSize)} ${noneNull(item.fuelType)} ${noneNull(
                item.transmission
            )}"
        )

        item.tags?.let {
            it.take(2).forEachIndexed { index, tag ->
                val res = when (index + 1) {
                    1 -> R.id.sale_tag_tv1
                    2 -> R.id.sale_tag_tv2
                    else -> -1
                }
                setTagContent(helper.getView<TextView>(res), tag)
            }
        }

        helper.getView<TextView>(R.id.price_avt_tv).text =
            getPriceTextSpan(BuyCarPriceBean(item.oldPrice, item.price, item.isOrc, item.isDownPrice))

        // Routes taps on item_tv to setOnItemChildClickListener in the activity.
        helper.addOnClickListener(R.id.item_tv)
    }
}
