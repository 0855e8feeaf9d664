/*
 * Holds the suburb-details JSON as Gson-mapped data classes, each field bound to its JSON key by
 * @SerializedName. The root object nests the outline points, four demographic breakdowns and a
 * list of reports. Each report nests rows, and each row nests yearly trend points. Nearly every
 * field is a nullable var, so code that reads these objects must handle absent values.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Only shareLink and shareTeaser are declared non-null here. The suburb's own lat and lng are kept
 * as strings, while the outline points in boundaries use Double.
 */
data class SuburbDetailsBean(
        @SerializedName("boundaries")
        var boundaries: List<Boundary>?,
        @SerializedName("cover")
        var cover: String?,
        @SerializedName("demographics_sex")
        var demographicsSex: List<Demographics>?,
        @SerializedName("demographics_age")
        var demographicsAge: List<Demographics>?,
        @SerializedName("demographics_eth")
        var demographicsEth: List<Demographics>?,
        @SerializedName("demographics_property_title")
        var demographicsPropertyTitle: List<Demographics>?,
        @SerializedName("district_id")
        var districtId: String?,
        @SerializedName("district_name")
        var districtName: String?,
        @SerializedName("images")
        var images: List<String>?,
        @SerializedName("region_id")
        var regionId: String?,
        @SerializedName("region_name")
        var regionName: String?,
        @SerializedName("reports")
        var reports: List<Report>?,
        @SerializedName("share_link")
        var shareLink: String,
        @SerializedName("share_teaser")
        var shareTeaser: String,
        @SerializedName("suburb_id")
        var suburbId: String?,
        @SerializedName("suburb_name")
        var suburbName: String?,
        @SerializedName("video_id")
        var videoId: String?,
        @SerializedName("video_url")
        var videoUrl: String?,
        @SerializedName("lat")
        var lat: String?,
        @SerializedName("lng")
        var lng: String?
){
    // One labelled slice of a breakdown. The same shape serves all four demographic lists: sex,
    // age, ethnicity and property title. The count, percent and color values are kept as text.
    data class Demographics(
            @SerializedName("count")
            var count: String?,
            @SerializedName("label")
            var label: String?,
            @SerializedName("percent")
            var percent: String?,
            @SerializedName("color")
            var color: String?
    )

    // A titled report whose value and optional rows come straight from the JSON.
    data class Report(
            @SerializedName("rows")
            var rows: List<Row>?,
            @SerializedName("title")
            var title: String?,
            @SerializedName("value")
            var value: String?
    ) {
        /**
         * Most keys here give a camelCase alternate, so Gson accepts either spelling when reading
         * but writes only the snake_case name. If both spellings appear in one object, the one
         * read last wins. bedrooms, bedroomsTitle and suburb are declared non-null.
         */
        data class Row(
                @SerializedName("bedrooms")
                var bedrooms: String,
                @SerializedName(value = "bedrooms_title", alternate = ["bedroomsTitle"])
                var bedroomsTitle: String,
                @SerializedName(value = "filter_tt", alternate = ["filterTt"])
                var filterTt: String?,
                @SerializedName(value = "rent_high", alternate = ["rentHigh"])
                var rentHigh: String?,
                @SerializedName(value = "rent_low", alternate = ["rentLow"])
                var rentLow: String?,
                @SerializedName(value = "rent_median", alternate = ["rentMedian"])
                var rentMedian: String?,
                @SerializedName(value = "sale_count", alternate = ["saleCount"])
                var saleCount: String?,
                @SerializedName(value = "sale_high", alternate = ["saleHigh"])
                var saleHigh: String?,
                @SerializedName(value = "sale_low", alternate = ["saleLow"])
                var saleLow: String?,
                @SerializedName(value = "sale_median", alternate = ["saleMedian"])
                var saleMedian: String?,
                @SerializedName("suburb")
                var suburb: String,
                @SerializedName(value = "suburb_id", alternate = ["suburbId"])
                var suburbId: String?,
                @SerializedName("title")
                var title: String?,
                @SerializedName("trending")
                var trending: List<Trending>?
        ) {
            // One trend entry per year. Only change is numeric (a nullable Double); count and
            // median stay strings.
            data class Trending(
                    @SerializedName("change")
                    var change: Double?,
                    @SerializedName("count")
                    var count: String?,
                    @SerializedName("median")
                    var median: String?,
                    @SerializedName("year")
                    var year: String?
            )
        }
    }

    // One point of the suburb outline, with non-null Double coordinates, unlike the string lat and
    // lng on the root.
    data class Boundary(
            @SerializedName("lat")
            var lat: Double,
            @SerializedName("lng")
            var lng: Double
    )
}
