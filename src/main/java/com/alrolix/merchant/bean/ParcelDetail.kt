/*
 * Carries a parcel's full detail as a Parcelable, with its operator and per-order and per-product
 * stats; here address is nullable and status is fixed.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ParcelDetail constructor(
    val id: Int,
    val ref: String,
    val status: String,
    val label: String?,
    val orderCount: Int,
    val productCount: Int,
    var note: String?,
    var deliveryNote: String?,
    val createTime: String,
    val operator: Operator,
    val address: Address?,
    val orders: List<OrderStat>,
    val products: List<GoodsStat>
) : Parcelable
