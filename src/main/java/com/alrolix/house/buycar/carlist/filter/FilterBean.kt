/*
 * Parcelable holder of key, parameter string and item string.
 */
package com.alrolix.house.buycar.carlist.filter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterBean(val key: String, val paramStr: String, val itemStr: String) : Parcelable
