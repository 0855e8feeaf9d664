/*
 * Gson-mapped saved search with its id, name, email, counts, stored criteria and listings. Every
 * field is nullable, so a missing JSON key yields null, and every nested class implements
 * Serializable so the whole object graph can be serialized.
 */
package com.alrolix.house.buycar.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each SerializedName matches its property name exactly, including the snake_case ones, so
 * renaming a property must keep the annotation.
 */
data class BuyCarSubscribeBean(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("new_count")
        val new_count: String?,
        @SerializedName("email")
        val email: String?,
        @SerializedName("count")
        val count: String?,
        @SerializedName("content")
        val content: ContentBean?,
        @SerializedName("listings")
        val listings: List<BuyCarMotorsBriefBean>?
) : Serializable {
    /**
     * Stored criteria, all kept as raw strings, plus a list of labelled filter entries.
     */
    data class ContentBean(
            @SerializedName("limit")
            val limit: String?,
            @SerializedName("price")
            val price: String?,
            @SerializedName("year")
            val year: String?,
            @SerializedName("mileage")
            val mileage: String?,
            @SerializedName("seriesIds")
            val seriesIds: String?,
            @SerializedName("series_name")
            val series_name: String?,
            @SerializedName("makeIds")
            val makeIds: String?,
            @SerializedName("make_name")
            val make_name: String?,
            @SerializedName("filter_name")
            val filter_name: List<ContentBeanFilter>?
    ) : Serializable

    /**
     * One filter entry with field, value and display labels; it must stay Serializable or
     * serializing the parent throws.
     */
    data class ContentBeanFilter(
            @SerializedName("label")
            val label: String?,
            @SerializedName("field")
            val field: String?,
            @SerializedName("value")
            val value: String?,
            @SerializedName("value_label")
            val value_label: String?,
            @SerializedName("alias")
            val alias: String?
    ) : Serializable
}
