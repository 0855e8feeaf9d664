package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A delivery (send order) with its parcels.
 */
@Parcelize
data class SendDetail(
    val id: Int,
    val ref: String?,
    val alias: String?,
    val status: String?,
    val parcelCount: Int,
    val createTime: String?,
    val parcels: List<Parcel>?
) : Parcelable
