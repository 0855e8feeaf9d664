/*
 * RecyclerView adapter that binds each favourited car into a row. In edit mode, each row shows a
 * select marker whose state comes from the per-position flags behind selts. Taps on the compare
 * and collect views are reported through the adapter's child-click mechanism. Each bind also
 * resets and refills the price-drop badge, up to four tag views, the summary line and the price
 * text.
 */
package com.alrolix.house.buycar.collect

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.Tag
import com.alrolix.house.buycar.api.getPriceTextSpan
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.noneNull
import com.alrolix.house.buycar.extension.setTagContent

class BuyCarCollectedListAdapter(resId: Int, data: List<BuyCarMotorsBriefBean>) : BaseQuickAdapter<BuyCarMotorsBriefBean, BaseViewHolder>(resId, data) {

    /**
     * Selection flag per adapter position; a position with no entry is treated as unselected.
     */
    private var selectedListFlag: MutableList<Boolean> = mutableListOf()

    /**
     * 编辑模式
     */
    var editStateFlag = false //false：正常模式  true：编辑模式

    /**
     * The setter copies the values into the existing list, so the getter keeps returning the same
     * list object.
     */
    var selts: MutableList<Boolean>
        get() = selectedListFlag
        set(value) {
            selectedListFlag.clear()
            selectedListFlag.addAll(value)
        }

    override fun convert(helper: BaseViewHolder, item: BuyCarMotorsBriefBean) {
        helper.getView<TextView>(R.id.select_tv)?.let {
            it.visibility = if (editStateFlag) View.VISIBLE else View.GONE
            // Bounds-checked because adapterPosition can be negative or beyond the flag list.
            it.isSelected =
                helper.adapterPosition >= 0 && helper.adapterPosition < selectedListFlag.size && selectedListFlag[helper.adapterPosition]
        }

        // Recycled rows may still show the previous car's tags, so all four are hidden before the
        // loop below fills them in.
        listOf(R.id.sale_tag_tv1, R.id.sale_tag_tv2, R.id.sale_tag_tv3, R.id.sale_tag_tv4).forEach {
            helper.setVisible(it, false)
        }

        // Registering these child views routes their taps to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.compare_ib)
        helper.getView<ImageButton>(R.id.compare_ib)?.setImageResource(if (item.isCompared) R.drawable.buycar_ic_price_compared else R.drawable.buycar_ic_price_compare)

        helper.addOnClickListener(R.id.collect_tv)

        val imageView = helper.getView<ImageView>(R.id.car_iv)
        item.cover?.let { url ->
            imageView?.loadUrl(url)
        }
        helper.getView<TextView>(R.id.discount_tv)?.let {
            item.priceDiff?.let { priceDiff ->
                if (priceDiff.isNotEmpty() && priceDiff.toInt() > 0) {
                    it.visibility = View.VISIBLE
                    it.text = "已降\n${item.priceDiff}"
                } else {
                    it.visibility = View.GONE
                }
            } ?: run {
                it.visibility = View.GONE
            }
        }
        helper.setText(R.id.model_tv, item.title)
        helper.setText(
            R.id.summary_tv, "${noneNull(item.mileage)} | ${noneNull(item.engineSize)} ${noneNull(item.fuelType)} ${noneNull(item.transmission)}"
        )

        item.tags?.forEachIndexed { index, any ->
            val tag = any as Tag
            // Index 0 maps to the first tag view. A fifth or later tag gets -1, which matches no
            // view in this list, so only the first four tags are placed.
            val tagId = when (index + 1) {
                1 -> R.id.sale_tag_tv1
                2 -> R.id.sale_tag_tv2
                3 -> R.id.sale_tag_tv3
                4 -> R.id.sale_tag_tv4
                else -> -1
            }
            helper.getView<TextView>(tagId)?.let {
                setTagContent(it, tag)
            }
        }

        // The price span is built from the old and current price plus the isOrc and isDownPrice
        // flags.
        helper.getView<TextView>(R.id.real_price_tv)?.apply {
            text = getPriceTextSpan(BuyCarPriceBean(item.oldPrice, item.price, item.isOrc, item.isDownPrice))
        }
    }
}
