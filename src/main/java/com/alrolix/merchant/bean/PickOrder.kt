/*
 * Summarises one pick by its counts, status and operator.
 */
package com.alrolix.merchant.bean

/**
 * Only alias is mutable, and reassigning it changes hashCode.
 */
data class PickOrder(
    val id: Int,
    val ref: String,
    var alias: String?,
    val status: String,
    val parcelCount: Int,
    val deliveredParcelCount: Int,
    val orderCount: Int,
    val productCount: Int,
    val createTime: String,
    val operator: Operator
)
