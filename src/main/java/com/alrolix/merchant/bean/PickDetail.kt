/*
 * Holds one pick's parcels, orders, product statistics, counts, operator and creation time.
 */
package com.alrolix.merchant.bean

/**
 * The lists are mutable, so changing their contents changes equals and hashCode.
 */
data class PickDetail(
    val parcels: MutableList<Parcel>,
    val orders: MutableList<PickDetailOrder>,
    val products: MutableList<GoodsStat>,
    val id: Int,
    val ref: String,
    val status: String,
    val parcelCount: Int,
    val deliveredParcelCount: Int,
    val orderCount: Int,
    val productCount: Int,
    val operator: Operator,
    val createTime: String
)
