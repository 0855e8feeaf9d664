/*
 * One order inside a pick detail, with its amounts, coupons, quantities and goods lines.
 */
package com.alrolix.merchant.bean

/**
 * Amounts are nullable strings, while couponSaved and both quantities are non-null Ints.
 */
data class PickDetailOrder(
    val id: Int,
    val ref: String,
    val placedDate: String?,
    val paymentMethod: String?,
    val subtotal: String?,
    val shipping: String?,
    val total: String?,
    val refund: String?,
    val type: String,
    val status: String,
    val note: String?,
    val coupons: List<Coupon>?,
    val couponSaved: Int,
    val quantity: Int,
    val deliveredQuantity: Int,
    val lines: List<GoodsStat>,
    val insufficientLines: List<GoodsStat>
)
