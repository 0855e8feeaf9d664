/*
 * Gson fills these nested data classes from JSON by the names in each @SerializedName. The data
 * holds a count kept as a string and an optional map-view block with a zoom level, a coordinate, a
 * list of points and flags for which map layers and controls to show.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class AllHouseConfigBean(
        @SerializedName("count")
        var count: String,
        @SerializedName("zoomNCenter")
        var zoomNCenter: ZoomNCenter?
) {
    /**
     * The bounds and coor fields are nullable, so a JSON object without those keys still maps. The
     * zoom field here is separate from the zoom inside coor.
     */
    data class ZoomNCenter(
            @SerializedName("bounds")
            var bounds: List<Bound>?,
            @SerializedName("coor")
            var coor: Coor?,
            @SerializedName("isShowAvmHeatMap")
            var isShowAvmHeatMap: Boolean,
            @SerializedName("isShowCapitalGrowthHeatMap")
            var isShowCapitalGrowthHeatMap: Boolean,
            @SerializedName("isShowHoverButton")
            var isShowHoverButton: Boolean,
            @SerializedName("isShowPipe")
            var isShowPipe: Boolean,
            @SerializedName("isShowUnitaryPlan")
            var isShowUnitaryPlan: Boolean,
            @SerializedName("zoom")
            var zoom: Double
    ) {
        /**
         * Holds one latitude/longitude point of the bounds list.
         */
        data class Bound(
                @SerializedName("lat")
                var lat: Double,
                @SerializedName("lng")
                var lng: Double
        )

        /**
         * Holds a latitude/longitude pair with its own zoom value, alongside the outer zoom field.
         */
        data class Coor(
                @SerializedName("lat")
                var lat: Double,
                @SerializedName("lng")
                var lng: Double,
                @SerializedName("zoom")
                var zoom: Double
        )
    }
}
