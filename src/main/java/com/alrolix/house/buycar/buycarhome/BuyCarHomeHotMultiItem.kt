/*
 * Pairs a data item with an ItemType whose ordinal is the adapter's view type, so reordering
 * constants changes layout mapping.
 */
package com.alrolix.house.buycar.buycarhome

import com.chad.library.adapter.base.entity.MultiItemEntity

class BuyCarHomeHotMultiItem<T>(val type: ItemType, val data: T) : MultiItemEntity {

    override fun getItemType(): Int {
        return type.ordinal
    }

    enum class ItemType {
        PRICE,
        MAKES,
        SERIES,
        ENGINE_SIZE
    }
}
