/*
 * Gson-mapped SKU info: current and previous prices, their pure counterparts, stock and images,
 * all as strings, plus a skuDetail map of Detail entries.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshSkuInfoBean(

    @SerializedName("prevPrice")
    var prevPrice: String?,
    @SerializedName("price")
    var price: String?,
    @SerializedName("purePrevPrice")
    var purePrevPrice: String?,
    @SerializedName("purePrice")
    var purePrice: String?,
    @SerializedName("skuId")
    var skuId: String?,
    @SerializedName("stock")
    var stock: String?,
    @SerializedName("images")
    var images: String?,
    @SerializedName("skuDetail")
    var skuDetail: Map<String, Detail>?
) {
    /**
     * A skuDetail map value: a skuId with its stock and skuIndex, with numbers kept as strings.
     */
    data class Detail(
        @SerializedName("skuId")
        var skuId: String?,
        @SerializedName("stock")
        var stock: String?,
        @SerializedName("skuIndex")
        var skuIndex: String?
    )
}
