/*
 * Binds one row of the car-picking list, giving every row the same fixed model, summary, image and
 * price. It also sets two colored sale tags chosen by the row's adapter position. The row's
 * item_tv is registered as a child click target, so taps on it reach the hosting activity's item
 * child click listener.
 */
package com.alrolix.house.buycar.carcompare

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.SaleTag

class BuyCarCompareCarAdapter<T>(layoutResId: Int, data: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data)
{
    override fun convert(helper: BaseViewHolder?, item: T)
    {
        helper ?: return
        // Every bind clears the selected state, so a recycled row starts unselected.
        helper.itemView.isSelected = false
        helper.setImageResource(R.id.car_iv, R.drawable.buycar_placeholder_car)
        helper.setText(R.id.model_tv, "奥迪-A7L 5049款 30周年年型 70 TFSI 进取型")
        helper.setText(R.id.summary_tv, "14800km | 13000cc 柴油 自动挡")

        //标签
        helper.getView<TextView>(R.id.multi_item_1_tv).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.multi_item_1_tv).let {
            // Needs SaleTag to have at least four values; the second tag uses the next index, e.g.
            // position 5 gives tags 1 and 2.
            val tag = SaleTag.values()[helper.adapterPosition % 4]
            it.text = tag.text
            it.setTextColor(tag.textColor)
            (helper.getView<TextView>(R.id.multi_item_1_tv).background.mutate() as GradientDrawable)
                    .apply {
                        // The background was mutated just above, so this color change stays on
                        // this view instead of spreading to rows that share the same drawable.
                        setColor(tag.bgColor)
                        invalidateSelf()
                    }
        }
        helper.getView<TextView>(R.id.multi_item_2_tv).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.multi_item_2_tv).let {
            val tag = SaleTag.values()[(helper.adapterPosition + 1) % 4]
            it.text = tag.text
            it.setTextColor(tag.textColor)
            (helper.getView<TextView>(R.id.multi_item_2_tv).background.mutate() as GradientDrawable)
                    .apply {
                        setColor(tag.bgColor)
                        invalidateSelf()
                    }
        }
        helper.getView<TextView>(R.id.price_tv).let {
            val price = "\$54,000" + " +ORC"
            var text = SpannableString(price)
            // The range 0 to 7 covers exactly "$54,000", so only the amount is enlarged 1.4x and
            // turned orange while " +ORC" keeps the default style.
            text.setSpan(RelativeSizeSpan(1.4f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(0xFFFF8500.toInt()), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = text
        }
        helper.addOnClickListener(R.id.item_tv)
    }
}
