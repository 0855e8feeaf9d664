/*
 * Binds the comparison list for the detail screen. Each entry's itemType, a BuyCarCompareItemType
 * ordinal, selects the row layout registered in init, and section header entries are bound through
 * convertHead using the header layout passed to the constructor.
 */
package com.alrolix.house.buycar.compare.detail

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity

class BuyCarCompareCarDetailAdapter(
    headerResId: Int, data: MutableList<BuyCarMultiEntity<String>>

) : BaseSectionMultiItemQuickAdapter<BuyCarMultiEntity<String>, BaseViewHolder>(
    headerResId,
    data
) {
    /**
     * The registration keys are enum ordinals; the activity builds its entries with the same
     * ordinals, so both sides must keep using .ordinal of this enum.
     */
    init {
        addItemType(
            BuyCarCompareItemType.KEY.ordinal,
            R.layout.buycar_compare_car_detail_key_item
        )
        addItemType(
            BuyCarCompareItemType.VALUE_NORMAL.ordinal,
            R.layout.buycar_compare_car_detail_value_normal_item
        )
        addItemType(
            BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal,
            R.layout.buycar_compare_car_detail_value_highlight_item
        )
    }

    override fun convert(helper: BaseViewHolder, item: BuyCarMultiEntity<String>) {
        when (item.itemType) {
            BuyCarCompareItemType.KEY.ordinal -> {
                helper.setText(R.id.key_tv, item.t)
            }
            // Both value types fill value_tv and differ only in the layout registered for them.
            BuyCarCompareItemType.VALUE_NORMAL.ordinal -> {
                helper.setText(R.id.value_tv, item.t)
            }
            BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal -> {
                helper.setText(R.id.value_tv, item.t)
            }
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: BuyCarMultiEntity<String>) {
        helper.setText(R.id.tabTitle_tv, item.header)
    }
}
