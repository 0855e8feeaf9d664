/*
 * Holds one coupon's details along with the list of its redemption records, each kept as a nested
 * Record.
 */
package com.alrolix.merchant.bean

/**
 * Every text field may be null, and so may redeemList; Record.email is the only non-null string.
 */
data class CouponDetail(
        val id: Int,
        val title: String?,
        val brief: String?,
        val cover: String?,
        val price: String?,
        val prevPrice: String?,
        val periodStart: Long,
        val periodEnd: Long,
        val soldNum: Int,
        val redeemedNum: Int,
        val redeemList: MutableList<Record>?) {
    data class Record(
            val userId: Int,
            val avatar: String?,
            val simpleCode: String?,
            val usedAt: String?,
            val nickname: String?,
            val email: String
    )
}
