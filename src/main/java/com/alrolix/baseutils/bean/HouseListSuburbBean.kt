/*
 * Carries one suburb entry from JSON, with Gson matching each property to the key in its
 * @SerializedName. Counts, percentages, median prices, coordinates and cover sizes are all kept as
 * nullable strings. Callers must parse them, and handle null or non-numeric text, before they can
 * do arithmetic or place a map marker. Every property is a var, so any value can be changed after
 * parsing.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * cover, coverWidth and coverHeight describe the same cover image. Both sizes are strings, so they
 * must be converted before an aspect ratio can be worked out. For example, "300" and "200" give
 * 1.5.
 */
data class HouseListSuburbBean(
    /** 建造许可证数量 */
    @SerializedName("building_consent_count")
    var buildingConsentCount: String?,
    /** 资本增长率 */
    @SerializedName("capital_growth_percent")
    var capitalGrowthPercent: String?,
    /** 封面图 */
    @SerializedName("cover")
    var cover: String?,
    /** 封面图高 */
    @SerializedName("cover_height")
    var coverHeight: String?,
    /** 封面图宽度 */
    @SerializedName("cover_width")
    var coverWidth: String?,
    /** 是否有推广经纪人 */
    @SerializedName("has_promote_agents")
    var hasPromoteAgents: Boolean,
    @SerializedName("has_value_rents")
    var hasValueRents: Boolean,
    /** 房屋数量 */
    @SerializedName("house_count")
    var houseCount: String?,
    @SerializedName("id")
    var id: String?,
    /** 图片列表 */
    @SerializedName("images")
    var images: List<String>?,
    /** 标签 */
    @SerializedName("label")
    var label: String?,
    /** 纬度 */
    @SerializedName("lat")
    var lat: String?,
    /** 层级 */
    @SerializedName("level")
    var level: String?,
    /** 经度 */
    @SerializedName("lng")
    var lng: String?,
    /** 租金中位数 */
    @SerializedName("median_rent")
    var medianRent: String?,
    /** 售价中位数 */
    @SerializedName("median_sale_price")
    var medianSalePrice: String?,
    /** 纯标签 */
    @SerializedName("pure_label")
    var pureLabel: String?,
    /** 租金回报率 */
    @SerializedName("rental_yield_percent")
    var rentalYieldPercent: String?,
    @SerializedName("slug")
    var slug: String?,
    /** 已售房屋数量 */
    @SerializedName("sold_count")
    var soldCount: String?
)
