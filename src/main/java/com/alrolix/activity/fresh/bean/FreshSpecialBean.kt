/*
 * Models timed special sales read by Gson: an outer entry groups a list of goods under one start
 * and end time, and the nested Sale describes a single offer. Both derive a countdown and a
 * PREPARE, ING or OVER phase from the current clock using the same checks.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshSpecialType
import java.io.Serializable

data class FreshSpecialBean(
    @SerializedName("name")
    var name: String?,
    @SerializedName("endAt")
    var endAt: Long,
    @SerializedName("listings")
    var listings: List<FreshGoodsBean>?,
    @SerializedName("startAt")
    var startAt: Long,
    var isSelect:Boolean
) :
    Serializable {
    // Seconds until the start if not started yet, otherwise until the end; 0 once over
    val countDown: Long get() {
        // Times are compared as Unix seconds, so the millisecond clock is divided by 1000 first.
        val currentTime = System.currentTimeMillis() / 1000
        // The end is checked first, so a passed end means over even if startAt is later, and
        // hitting endAt exactly counts as over.
        if (endAt <= currentTime) return 0
        // Example: with startAt 100, endAt 200 and now 150, this returns 50 seconds left to the
        // end.
        if (startAt <= currentTime) {
            return endAt - currentTime
        }
        return startAt - currentTime
    }

    /**
     * Uses the same boundaries as countDown but reads the clock again, so the two values can
     * straddle a boundary.
     */
    val type: String get() {
        val currentTime = System.currentTimeMillis() / 1000
        if (endAt <= currentTime) return FreshSpecialType.OVER
        if (startAt <= currentTime) {
            return FreshSpecialType.ING
        }
        return FreshSpecialType.PREPARE
    }

    /**
     * A single offer with its own time window, sold and total counts and price strings, reusing
     * the outer phase logic.
     */
    data class Sale(
        @SerializedName("endAt")
        var endAt: Long,
        @SerializedName("id")
        var id: String?,
        @SerializedName("lpp")
        var lpp: String?,
        @SerializedName("notification")
        var notification: Boolean,
        @SerializedName("price")
        var price: String?,
        @SerializedName("purePrice")
        var purePrice: String?,
        @SerializedName("sold")
        var sold: Long,
        @SerializedName("startAt")
        var startAt: Long,
        @SerializedName("cover")
        var cover: String?,
        @SerializedName("subTitle")
        var subTitle: String?,
        @SerializedName("total")
        var total: Long
    ) : Serializable {
        // Seconds until the start if not started yet, otherwise until the end; 0 once over
        val countDown: Long get() {
            val currentTime = System.currentTimeMillis() / 1000
            if (endAt <= currentTime) return 0
            if (startAt <= currentTime) {
                return endAt - currentTime
            }
            return startAt - currentTime
        }

        val type: String get() {
            val currentTime = System.currentTimeMillis() / 1000
            if (endAt <= currentTime) return FreshSpecialType.OVER
            if (startAt <= currentTime) {
                return FreshSpecialType.ING
            }
            return FreshSpecialType.PREPARE
        }
    }


}
