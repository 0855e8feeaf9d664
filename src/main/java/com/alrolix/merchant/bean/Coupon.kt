/*
 * Holds a coupon's id, name and optimum; @Parcelize generates its Parcelable code.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coupon(
        val id: Int,
        val name: String,
        val optimum: String
) : Parcelable
