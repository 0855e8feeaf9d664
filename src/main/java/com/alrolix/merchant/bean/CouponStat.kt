/*
 * Carries a coupon's summary figures across Parcels. These are the same fields as CouponDetail,
 * minus the redemption list, and the Parcelable code is written by hand. The secondary constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.alrolix.merchant.bean

import android.os.Parcel
import android.os.Parcelable

data class CouponStat(
        val id: Int,
        val title: String?,
        val brief: String?,
        val cover: String?,
        val price: String?,
        val prevPrice: String?,
        val periodStart: Long,
        val periodEnd: Long,
        val soldNum: Int,
        val redeemedNum: Int
) : Parcelable {
    /**
     * Reads must match writeToParcel's order and types one for one; moving one field on either
     * side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(brief)
        parcel.writeString(cover)
        parcel.writeString(price)
        parcel.writeString(prevPrice)
        parcel.writeLong(periodStart)
        parcel.writeLong(periodEnd)
        parcel.writeInt(soldNum)
        parcel.writeInt(redeemedNum)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR by name to unmarshal CouponStat; naming the companion CREATOR
     * exposes it as that static field.
     */
    companion object CREATOR : Parcelable.Creator<CouponStat> {
        override fun createFromParcel(parcel: Parcel): CouponStat {
            return CouponStat(parcel)
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<CouponStat?> {
            return arrayOfNulls(size)
        }
    }
}
