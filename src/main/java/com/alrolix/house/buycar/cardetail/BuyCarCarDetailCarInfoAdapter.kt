/*
 * Renders label/value rows for car info in one of two layouts, picked per item by the ordinal from
 * BuyCarCarDetailCarInfoMultiItem. In each shown row, the text after the full-width colon is
 * coloured black, while the label keeps the layout's own colour.
 */
package com.alrolix.house.buycar.cardetail

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarCarDetailCarInfoAdapter(data: List<BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>>?) : BaseMultiItemQuickAdapter<BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>, BaseViewHolder>(data) {
    /**
     * Each registered key is an ItemType ordinal, the same number getItemType returns, so that
     * number selects the layout. Adding an ItemType without registering it here leaves that row
     * with no layout.
     */
    init {
        addItemType(BuyCarCarDetailCarInfoMultiItem.ItemType.SINGLE_COLUMN_LINE.ordinal, R.layout.buycar_car_detail_car_info_item)
        addItemType(BuyCarCarDetailCarInfoMultiItem.ItemType.TWO_COLUMNS_LINE.ordinal, R.layout.buycar_car_detail_car_info_2columns_item)
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>?) {
        // A null row is skipped and the holder keeps its previous text.
        if (item == null) return
        when (item.itemType) {
            BuyCarCarDetailCarInfoMultiItem.ItemType.SINGLE_COLUMN_LINE -> {
                helper.getView<TextView>(R.id.item_tv)?.apply {
                    // The adapter joins the label and value itself. For the pair Color/Red, the
                    // text is "Color：Red" (length 9), and the span covers 6..9, which is just
                    // "Red".
                    val spannable = SpannableString(item.data.first + "：" + item.data.second)
                    spannable.setSpan(ForegroundColorSpan(Color.BLACK), item.data.first.length + 1, spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = spannable
                }
            }
            BuyCarCarDetailCarInfoMultiItem.ItemType.TWO_COLUMNS_LINE -> {
                helper.getView<TextView>(R.id.item_left_tv)?.apply {
                    val spannable = SpannableString(item.data.first)
                    // Here each side already holds its own colon. If it is missing, indexOf gives
                    // -1, so the span starts at 0 and the whole string turns black.
                    spannable.setSpan(ForegroundColorSpan(Color.BLACK), item.data.first.indexOf('：') + 1, spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = spannable
                }
                helper.getView<TextView>(R.id.item_right_tv)?.apply {
                    val spannable = SpannableString(item.data.second)
                    spannable.setSpan(ForegroundColorSpan(Color.BLACK), item.data.second.indexOf('：') + 1, spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = spannable
                }
            }
        }
    }
}
