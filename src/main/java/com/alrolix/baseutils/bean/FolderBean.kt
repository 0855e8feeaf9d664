/*
 * Describes a folder as Gson reads it from JSON, with its cover images and the HouseListBean
 * entries it holds; every property is mutable.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Three keys also accept snake_case spellings through alternate names, so home_count, is_default
 * and is_fav fill the same properties.
 */
data class FolderBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("covers")
    var covers: List<String>?,
    @SerializedName(alternate = ["home_count"], value = "homeCount")
    var homeCount: String?,
    @SerializedName(alternate = ["is_default"], value = "isDefault")
    var isDefault: Boolean,
    @SerializedName(alternate = ["is_fav"], value = "isFav")
    var isFav: Boolean,
    @SerializedName("name")
    var name: String?,
    @SerializedName("source")
    var source: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("items")
    var items: List<HouseListBean>?
)
