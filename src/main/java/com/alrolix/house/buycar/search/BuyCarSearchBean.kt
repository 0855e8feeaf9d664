/*
 * Holds a keyword search response parsed by Gson, with four optional lists of makes, series,
 * models and listings. Every field is nullable, so a missing or null JSON key becomes null rather
 * than an empty list.
 */
package com.alrolix.house.buycar.search

import com.google.gson.annotations.SerializedName

data class BuyCarSearchBean(
    @SerializedName("make")
    val make: List<Make>?,
    @SerializedName("series")
    val series: List<Series>?,
    @SerializedName("model")
    val model: List<Model>?,
    @SerializedName("listing")
    val listing: List<Listing>?
) {

    /**
     * label is declared var in every nested class, so it can be reassigned after parsing, while
     * every other field is read-only.
     */
    data class Make(
        @SerializedName("id")
        val id: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("marks")
        val marks: List<String>?,
        @SerializedName("pure_label")
        val pureLabel: String?,
        @SerializedName("origin_name")
        val originName: String?
    )

    /**
     * Series and Model have identical fields; each may carry its parent Make nested under the make
     * key, next to makeId.
     */
    data class Series(
        @SerializedName("id")
        val id: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("makeId")
        val makeId: String?,
        @SerializedName("marks")
        val marks: List<String>?,
        @SerializedName("pure_label")
        val pureLabel: String?,
        @SerializedName("make")
        val make: Make?,
        @SerializedName("origin_name")
        val originName: String?
    )

    data class Model(
        @SerializedName("id")
        val id: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("makeId")
        val makeId: String?,
        @SerializedName("marks")
        val marks: List<String>?,
        @SerializedName("pure_label")
        val pureLabel: String?,
        @SerializedName("make")
        val make: Make?,
        @SerializedName("origin_name")
        val originName: String?
    )

    /**
     * Listing has no parent make reference and adds a title field instead.
     */
    data class Listing(
        @SerializedName("id")
        val id: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("marks")
        val marks: List<String>?,
        @SerializedName("pure_label")
        val pureLabel: String?,
        @SerializedName("title")
        val title: String?
    )
}
