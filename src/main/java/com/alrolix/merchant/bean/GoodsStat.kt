/*
 * Holds one goods line's counts, prices and cover image in a form that can travel between Android
 * components.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties, so each new field must be
 * parcelable.
 */
@Parcelize
data class GoodsStat(
        val id: Int,
        val listNo: String,
        val title: String,
        val sku: String?,
        var quantity: Int,
        var deliveredQuantity: Int,
        var reserved: Int?,
        var subtotal: Double,
        val price: Double,
        val cover: String?
) : Parcelable
