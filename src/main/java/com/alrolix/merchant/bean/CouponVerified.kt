/*
 * Carries a verified coupon's details between Android components as a Parcelable, writing and
 * reading its twelve fields in one fixed order.
 */
package com.alrolix.merchant.bean

import android.os.Parcel
import android.os.Parcelable

data class CouponVerified(
                          val id:Int,
val title:String?,
val brief:String?,
val cover:String?,
val price:String?,
val prevPrice:String?,
val periodStart: Long,
val periodEnd: Long,
val rulesDesc:String?,
val ref: String?,
val store: String?,
val code:String
): Parcelable {
    /**
     * Reads fields in exactly writeToParcel's order; code is asserted non-null, so a null there
     * throws.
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!) {
    }

    /**
     * Any change here must be mirrored in the Parcel constructor, or later fields read shifted
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(brief)
        parcel.writeString(cover)
        parcel.writeString(price)
        parcel.writeString(prevPrice)
        parcel.writeLong(periodStart)
        parcel.writeLong(periodEnd)
        parcel.writeString(rulesDesc)
        parcel.writeString(ref)
        parcel.writeString(store)
        parcel.writeString(code)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to unparcel coupons; newArray returns nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CouponVerified> {
        override fun createFromParcel(parcel: Parcel): CouponVerified {
            return CouponVerified(parcel)
        }

        override fun newArray(size: Int): Array<CouponVerified?> {
            return arrayOfNulls(size)
        }
    }
}
