/*
 * Carries one parcel's summary as a Parcelable data class; status, address and both notes are var,
 * so they can change in place.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Parcel constructor(
    val id: Int,
    val ref: String,
    var status: String,
    val label: String?,
    val alias: String?,
    val orderCount: Int,
    val productCount: Int,
    var address: Address,
    var note: String?,
    var deliveryNote: String?,
    val createTime: String
) : Parcelable
