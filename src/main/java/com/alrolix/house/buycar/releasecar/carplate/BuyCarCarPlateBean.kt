/*
 * Holds the vehicle details for one plate lookup. Each @SerializedName annotation maps a
 * snake_case JSON key to a camelCase property for Gson. Make, model and series arrive as nested
 * objects that each carry an id and a name.
 */
package com.alrolix.house.buycar.releasecar.carplate

import com.google.gson.annotations.SerializedName

/**
 * Only ownerNum, wd and wdId are declared nullable. Gson does not enforce Kotlin non-null types,
 * so a key missing from the JSON still leaves null in a non-null property.
 */
data class BuyCarCarPlateBean(
        @SerializedName("body_style")
        val bodyStyle: String,
        @SerializedName("body_style_id")
        val bodyStyleId: Int,
        @SerializedName("color")
        val color: String,
        @SerializedName("color_id")
        val colorId: Int,
        @SerializedName("engine_size")
        val engineSize: String,
        @SerializedName("fuel_type")
        val fuelType: String,
        @SerializedName("fuel_type_id")
        val fuelTypeId: Int,
        @SerializedName("history")
        val history: String,
        @SerializedName("imported")
        val imported: Int,
        @SerializedName("make")
        val make: Make,
        @SerializedName("mileage")
        val mileage: String,
        @SerializedName("model")
        val model: Model,
        @SerializedName("series")
        val series: Series,
        @SerializedName("owner_num")
        val ownerNum: String?,
        @SerializedName("plate")
        val plate: String,
        @SerializedName("seats")
        val seats: Int,
        @SerializedName("sub_model")
        val subModel: String,
        @SerializedName("transmission")
        val transmission: String,
        @SerializedName("transmission_id")
        val transmissionId: Int,
        @SerializedName("wd")
        val wd: String?,
        @SerializedName("wd_id")
        val wdId: Int?,
        @SerializedName("year")
        val year: String
) {
    /**
     * Make, Model and Series have the same id/name shape. They are kept as separate classes, so
     * each nested JSON object maps to its own type.
     */
    data class Make(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
    )

    data class Model(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
    )

    data class Series(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
    )
}
