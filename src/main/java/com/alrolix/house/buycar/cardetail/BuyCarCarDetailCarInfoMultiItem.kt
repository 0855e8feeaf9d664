/*
 * Wraps one row's data with an ItemType that the multi-item adapter uses to choose its layout.
 */
package com.alrolix.house.buycar.cardetail

import com.chad.library.adapter.base.entity.MultiItemEntity

class BuyCarCarDetailCarInfoMultiItem<T>(val itemType: ItemType, val data: T) : MultiItemEntity {
    /**
     * The ordinal is the layout key, so reordering the enum changes which layout each type uses.
     */
    override fun getItemType(): Int {
        return itemType.ordinal
    }

    enum class ItemType {
        SINGLE_COLUMN_LINE,
        TWO_COLUMNS_LINE
    }
}
