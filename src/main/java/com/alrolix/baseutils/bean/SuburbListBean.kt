/*
 * Models a suburb list parsed by Gson: the outer object holds the suburb entries plus a count and
 * share fields, and each nested Data holds one suburb's figures.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * The property list is filled from the JSON key data, not list, and num is kept as a String rather
 * than a number.
 */
data class SuburbListBean(
        @SerializedName("data")
        var list: List<Data>,
        @SerializedName("num")
        var num: String,
        @SerializedName("share_link")
        var shareLink: String,
        @SerializedName("share_teaser")
        var shareTeaser: String,
        @SerializedName("share_cover")
        var shareCover: String
) {
    /**
     * activeCount and soldCount are Int while soldAvm stays a String; districtName, soldAvmLabel,
     * suburbName and slug are declared nullable.
     */
    data class Data(
            @SerializedName("active_count")
            var activeCount: Int,
            @SerializedName("cover")
            var cover: String,
            @SerializedName("district_name")
            var districtName: String?,
            @SerializedName("sold_avm")
            var soldAvm: String,
            @SerializedName("sold_avm_label")
            var soldAvmLabel: String?,
            @SerializedName("sold_count")
            var soldCount: Int,
            @SerializedName("suburb_id")
            var suburbId: String,
            @SerializedName("suburb_name")
            var suburbName: String?,
            @SerializedName("slug")
            var slug: String?
    )
}
