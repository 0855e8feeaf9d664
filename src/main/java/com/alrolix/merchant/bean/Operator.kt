/*
 * Holds an operator's id, nickname and optional contact name, and writes it to and rebuilds it
 * from an Android Parcel through the CREATOR companion.
 */
package com.alrolix.merchant.bean

import android.os.Parcel
import android.os.Parcelable

data class Operator(val id: Int, val nickname: String, val contactName: String? = null) : Parcelable {
    /**
     * Reads id, nickname and contactName in the order writeToParcel writes them; changing either
     * order would misread the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(contactName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Operator> {
        override fun createFromParcel(parcel: Parcel): Operator {
            return Operator(parcel)
        }

        override fun newArray(size: Int): Array<Operator?> {
            return arrayOfNulls(size)
        }
    }
}
