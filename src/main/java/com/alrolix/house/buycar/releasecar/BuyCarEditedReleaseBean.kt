/*
 * Holds one car listing decoded by Gson from a JSON object, with each snake_case key mapped to a
 * property through SerializedName. Make, model and series arrive as nested objects of identical
 * id-and-name shape.
 */
package com.alrolix.house.buycar.releasecar

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson sets fields by reflection, so a key missing from the
 * JSON leaves its property null instead of failing. The SerializedName string, not the property
 * name, decides the match: area_name fills areaText and parent_area_name fills parentAreaText.
 * Values typed Any, namely the dealer elements and subModel, receive Gson's generic types, such as
 * maps for objects and Double for numbers.
 */
data class BuyCarEditedReleaseBean(
        @SerializedName("area_id")
        val areaId: Int?,
        @SerializedName("area_name")
        val areaText: String?,
        @SerializedName("body_style_id")
        val bodyStyleId: Int?,
        @SerializedName("color_id")
        val colorId : Int?,
        @SerializedName("dealer")
        val dealer: List<Any>?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("district_id")
        val districtId: Int?,
        @SerializedName("engine_size")
        val engineSize: String?,
        @SerializedName("features_id")
        val featuresId: List<String>?,
        @SerializedName("fuel_type")
        val fuelType : String?,
        @SerializedName("fuel_type_id")
        val fuelTypeId: Int?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("image_names")
        val imageNames: List<String>?,
        @SerializedName("images")
        val images: List<String>?,
        @SerializedName("imported")
        val imported: Int?,
        @SerializedName("is_orc")
        val isOrc: Boolean?,
        @SerializedName("lasting_days")
        val lastingDays: Int?,
        @SerializedName("make")
        val make: Make?,
        @SerializedName("mileage")
        val mileage: String?,
        @SerializedName("model")
        val model: Model?,
        @SerializedName("orc")
        val orc: String?,
        @SerializedName("owner_num")
        val ownerNum: String?,
        @SerializedName("parent_area_id")
        val parentAreaId: Int?,
        @SerializedName("parent_area_name")
        val parentAreaText: String?,
        @SerializedName("plate")
        val plate: String?,
        @SerializedName("price")
        val price: String?,
        @SerializedName("region_id")
        val regionId: Int?,
        @SerializedName("seats")
        val seats: Int?,
        @SerializedName("series")
        val series: Series?,
        @SerializedName("sub_model")
        val subModel: Any?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("transmission_id")
        val transmissionId: Int?,
        @SerializedName("wd_id")
        val wdId: Int?,
        @SerializedName("year")
        val year: String?
) {
    // Decoded from the object under the make key; its id and name are each null when absent.
    data class Make(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("name")
            val name: String?
    )

    // Decoded from the object under the model key, with the same two-field shape as Make.
    data class Model(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("name")
            val name: String?
    )

    // Decoded from the object under the series key; it stays a separate type even though its
    // fields match Make and Model.
    data class Series(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("name")
            val name: String?
    )
}
