package com.alrolix.house.buycar.buycarhome

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Row of the home tag list: a group title (header) or one tag.
 */
class BuyCarHomeTagSection<T> : SectionEntity<T> {
    constructor(t: T) : super(t)
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
}
