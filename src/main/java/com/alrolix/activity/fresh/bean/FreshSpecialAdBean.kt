/*
 * Holds one special-event ad entry parsed by Gson. It pairs an event's grid of timed sales and a
 * grocery listing with a share link, icon and text, on top of whatever ADBean provides.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.ADBean

/**
 * Gson reads each of the first four fields from either a camelCase or a snake_case key.
 */
data class FreshSpecialAdBean(
    @SerializedName(value = "eventId", alternate = ["event_id"])
    var eventId: String,
    @SerializedName(value = "specialEventGrid", alternate = ["special_event_grid"])
    var specialEventGrid: List<FreshSpecialBean>?,
    @SerializedName(value = "specialEventType", alternate = ["special_event_type"])
    var specialEventType: Int,
    @SerializedName(value = "groceriesListing", alternate = ["groceries_listing"])
    var groceriesListing: FreshGoodsBean?,
    @SerializedName("shareLink")
    var shareLink: String?,
    @SerializedName("icon")
    var shareIcon: String?,
    @SerializedName("content")
    var shareContent: String?
) : ADBean()
