/*
 * Holds one suburb's rent and sale statistics, read from JSON by Gson, with each property bound to
 * its snake_case key through @SerializedName and per-year rows kept in the nested Trending list.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Figures such as medians and counts arrive as nullable Strings, so callers must null-check and
 * parse them before any arithmetic; only suburb and suburbId are declared non-null.
 */
data class SuburbReportBean(
        @SerializedName("filter_tt")
        var filterTt: String?,
        @SerializedName("rent_high")
        var rentHigh: String?,
        @SerializedName("rent_low")
        var rentLow: String?,
        @SerializedName("rent_median")
        var rentMedian: String?,
        @SerializedName("sale_count")
        var saleCount: String?,
        @SerializedName("sale_high")
        var saleHigh: String?,
        @SerializedName("sale_low")
        var saleLow: String?,
        @SerializedName("sale_median")
        var saleMedian: String?,
        @SerializedName("suburb")
        var suburb: String,
        @SerializedName("suburb_id")
        var suburbId: String,
        @SerializedName("title")
        var title: String?,
        @SerializedName("trending")
        var trending: List<Trending>?,
        @SerializedName("bedrooms")
        var bedrooms: String?,
        @SerializedName("bedrooms_title")
        var bedroomsTitle: String?
) {
    /**
     * Only change is typed as a number (Double); count, median and year stay Strings.
     */
    data class Trending(
            @SerializedName("change")
            var change: Double?,
            @SerializedName("count")
            var count: String,
            @SerializedName("median")
            var median: String?,
            @SerializedName("year")
            var year: String
    )
}
