/*
 * Gson model of a JSON object that groups map layer options by category. Each category key holds a
 * list of entries, and each entry carries layer identifier strings, a name, a type string and, in
 * most categories, an optional legend. All categories that have a legend share the single Legend
 * type. The stateHouse list reuses the Flood entry shape, so any change to Flood also changes how
 * stateHouse is parsed.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations fix the JSON keys, so renaming a Kotlin property leaves parsing
 * unchanged.
 */
data class MapLayerOptionBean(
    @SerializedName("avm")
    var avm: List<Avm>,
    @SerializedName("contour")
    var contour: List<Contour>,
    @SerializedName("cp")
    var cp: List<Cp>,
    @SerializedName("flood")
    var flood: List<Flood>,
    @SerializedName("stateHouse")
    var stateHouse: List<Flood>,
    @SerializedName("pipe")
    var pipe: List<Pipe>,
    @SerializedName("satellite")
    var satellite: List<Satellite>,
    @SerializedName("unitaryPlan")
    var unitaryPlan: List<UnitaryPlan>
) {
    data class Avm(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Contour(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Cp(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Flood(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    /**
     * Pipe is the common entry shape plus a nextLayerId string.
     */
    data class Pipe(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("nextLayerId")
        var nextLayerId: String,
        @SerializedName("type")
        var type: String
    )

    /**
     * Satellite declares no legend property, so Gson skips any legend key in its JSON.
     */
    data class Satellite(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("name")
        var name: String,
        @SerializedName("nextLayerId")
        var nextLayerId: String,
        @SerializedName("type")
        var type: String
    )

    data class UnitaryPlan(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    /**
     * Both steps and fill are nullable, so a legend can carry either, both or neither of them, and
     * readers must null-check each one.
     */
    data class Legend(
        @SerializedName("steps")
        var steps: List<Step>?,
        @SerializedName("type")
        var type: String,
        @SerializedName("fill")
        var fill: String?
    ) {
        // Each step pairs a fill string with a label name.
        data class Step(
            @SerializedName("fill")
            var fill: String,
            @SerializedName("name")
            var name: String
        )
    }
}
