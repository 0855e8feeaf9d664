/*
 * Gson model of search results, which arrive as three independent nullable lists: keywords, stores
 * and listings.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshSearchArrayBean(
    @SerializedName("keywords")
    var keywords: List<FreshSearchKeywordBean>?,
    @SerializedName("stores")
    var stores: List<FreshDealerBean>?,
    @SerializedName("listings")
    var listings: List<FreshGoodsBean>?
)
