/*
 * Models a company record read from JSON with Gson, holding nullable contact and profile text,
 * brochure file entries and video links, plus two unannotated fields with Kotlin defaults.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Logo also accepts the JSON key "image" and imageBackgroundUrl accepts "backgroundUrl"; isSelect
 * false and item -1 are defaults only when built through the Kotlin constructor.
 */
data class ProductSpecCompanyBean(

    @SerializedName("id")
    var id: String?,
    @SerializedName(value = "logo", alternate = ["image"])
    var logo: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("address")
    var address: String?,
    @SerializedName("website")
    var website: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("count")
    var count: String?,
    @SerializedName("link")
    var link: String?,
    @SerializedName("brochure")
    var brochure: List<ProductSpecBean.FileBean?>?,
    @SerializedName("videos")
    var videos: List<VideoBean?>?,
    @SerializedName(value = "imageBackgroundUrl", alternate = ["backgroundUrl"])
    var imageBackgroundUrl: String?,
    var isSelect: Boolean = false,
    var item: Int = -1) {
    /**
     * One video entry in the videos list, with a URL and title that may both be null.
     */
    data class VideoBean(
        @SerializedName("url")
        var url: String?,
        @SerializedName("title")
        var title: String?
    )
}
