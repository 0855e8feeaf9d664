/*
 * A section-list entry that stores its own item type in mItemType. This lets one adapter mix
 * headers, typed rows without data, and typed data rows.
 */
package com.alrolix.house.buycar.compare.list

import com.chad.library.adapter.base.entity.SectionMultiEntity

class BuyCarMultiEntity<T> : SectionMultiEntity<T> {
    /**
     * Stays -1 for header entries and for the private data-only constructor, because neither of
     * them assigns a type.
     */
    var mItemType = -1

    constructor(itemType: Int) : super(null) {
        mItemType = itemType
    }

    private constructor(t: T) : super(t)
    override fun getItemType(): Int {
        return mItemType
    }

    constructor(itemType: Int, t: T) : super(t) {
        mItemType = itemType
    }

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
}
