/*
 * Gson-mapped, Serializable goods option with its id, name, display and selection flags, and
 * prices in formatted and pure forms. quantity has no SerializedName, so Gson maps it by its field
 * name.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreshGoodsExtraBean(
        @SerializedName("id")
        var id: String,
        @SerializedName("isMultiple")
        var isMultiple: Boolean,
        @SerializedName("isShowPrice")
        var isShowPrice: Boolean,
        @SerializedName("name")
        var name: String,
        @SerializedName("prevPrice")
        var prevPrice: String?,
        @SerializedName("price")
        var price: String?,
        @SerializedName("purePrevPrice")
        var purePrevPrice: String?,
        @SerializedName("purePrice")
        var purePrice: String?,
        @SerializedName("selected")
        var selected: Boolean,
        var quantity: Int
) : Serializable
