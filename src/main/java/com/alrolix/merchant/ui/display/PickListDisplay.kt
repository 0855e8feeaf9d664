/*
 * Holds one pick list row: reference, order and product counts, creation time, contact and
 * per-goods stats.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.GoodsStat

class PickListDisplay(
        val ref: String,
        val orderCount: Int,
        val createTime: String,
        val contactName: String,
        val productCount: Int,
        val goodsStats: List<GoodsStat>
)
