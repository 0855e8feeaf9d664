/*
 * Holds a pick's summary fields and its parcels; parcelCount is kept as a String, and the parcel
 * list can be replaced.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Parcel

class PickShortDetailDisplay(
        val id: String,
        val ref: String,
        val parcelCount: String,
        val createTime: String,
        val contactName: String,
        var parcels: List<Parcel>
)
