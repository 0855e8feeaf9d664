package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Delivery address of a parcel; every field has a default so an empty Address can stand in for a missing one.
 */
@Parcelize
data class Address(
    var consignee: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var postcode: String? = null,
    var note: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0
) : Parcelable
