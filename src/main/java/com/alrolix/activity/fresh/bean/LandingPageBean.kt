/*
 * Describes a landing page with its listings, links, slug and title, as Gson deserializes it.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts shortUrl or short_url for one field, and listings stays null when its key is
 * absent.
 */
data class LandingPageBean(
        @SerializedName("id")
        var id: String?,
        @SerializedName("listings")
        var listings: List<FreshGoodsBean>?,
        @SerializedName(alternate = ["short_url"], value = "shortUrl")
        var shortUrl: String?,
        @SerializedName("url")
        var url: String?,
        @SerializedName("slug")
        var slug: String?,
        @SerializedName("title")
        var title: String?
)
