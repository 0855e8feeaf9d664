/*
 * Renders the comparison grid's entries: convertHead handles headers, and convert handles the
 * rest, picking fixed text by each entry's item type. The layout passed to the constructor is used
 * for section headers. init maps each BuyCarCompareItemType ordinal to its own cell layout, so
 * entries must carry one of these ordinals as itemType.
 */
package com.alrolix.house.buycar.carcompare

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionMultiEntity
import com.alrolix.house.R

class BuyCarCompareCarDetailAdapter<T : SectionMultiEntity<Any>>(layoutResId: Int, data: MutableList<T>) : BaseSectionMultiItemQuickAdapter<T, BaseViewHolder>(layoutResId, data)
{
    init
    {
        addItemType(BuyCarCompareItemType.KEY.ordinal, R.layout.buycar_compare_car_detail_key_item)
        addItemType(BuyCarCompareItemType.VALUE_NORMAL.ordinal, R.layout.buycar_compare_car_detail_value_normal_item)
        addItemType(BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal, R.layout.buycar_compare_car_detail_value_highlight_item)
    }

    override fun convertHead(helper: BaseViewHolder, item: T)
    {
        helper.setText(R.id.header_tv, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: T)
    {
        when
        {
            item.itemType == BuyCarCompareItemType.KEY.ordinal ->
            {
                // Key and value layouts use different ids, key_tv and value_tv, so each branch
                // must match its registered layout.
                helper.setText(R.id.key_tv, "价格")
            }
            item.itemType == BuyCarCompareItemType.VALUE_NORMAL.ordinal ->
            {
                helper.setText(R.id.value_tv, "\$11,000")
            }
            item.itemType == BuyCarCompareItemType.VALUE_HIGHLIGHT.ordinal ->
            {
                helper.setText(R.id.value_tv, "\$12,000")
            }
        }
    }
}
