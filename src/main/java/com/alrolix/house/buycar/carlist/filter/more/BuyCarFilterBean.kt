/*
 * Gson-mapped filter group read from JSON. A group has a label, count and selection flag and holds
 * child options of a similar shape. The child's selected flag is mutable so the adapters can
 * change it in place, and its derived itemType picks the list layout.
 */
package com.alrolix.house.buycar.carlist.filter.more

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? accept any JSON shape, which Gson maps to maps, lists or primitives.
 */
data class BuyCarFilterBean(
    @SerializedName("alias")
    val alias: String,
    @SerializedName("children")
    val children: List<Children>,
    @SerializedName("icon")
    val icon: Any?,
    @SerializedName("icon2x")
    val icon2x: Any?,
    @SerializedName("icon3x")
    val icon3x: Any?,
    @SerializedName("label")
    val label: String,
    @SerializedName("num")
    val num: Int,
    @SerializedName("selected")
    val selected: Boolean,
    @SerializedName("value")
    val value: Any?
) {
    /**
     * Child option: unlike the group, value is a non-null String, children may be null, and
     * selected is var.
     */
    data class Children(
        @SerializedName("alias")
        val alias: String,
        @SerializedName("children")
        val children: List<Any>?,
        @SerializedName("icon")
        val icon: Any?,
        @SerializedName("icon2x")
        val icon2x: Any?,
        @SerializedName("icon3x")
        val icon3x: Any?,
        @SerializedName("label")
        val label: String,
        @SerializedName("num")
        val num: Int,
        @SerializedName("selected")
        var selected: Boolean,
        @SerializedName("value")
        val value: String
    ) {
        // Items with alias "mbc" use the color item layout (type 1)
        val itemType: Int
            get() = if(TextUtils.equals(alias,"mbc")) 1 else 0
    }
}
