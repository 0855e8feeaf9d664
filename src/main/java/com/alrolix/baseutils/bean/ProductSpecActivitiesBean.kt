/*
 * Gson maps seven JSON keys of the same names into nullable strings, so any absent key stays null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * publishAt stays as raw text and is not parsed into a date here.
 */
data class ProductSpecActivitiesBean(
    @SerializedName("brief")
    var brief: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("publishAt")
    var publishAt: String?,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("url")
    var url: String?
)
