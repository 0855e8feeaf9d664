/*
 * Gson-mapped order evaluation holding score and commentAt strings, an optional store, and a
 * nullable list of per-listing comments.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshOrderEvaluateBean(
    @SerializedName(value = "score")
    var score: String,
    @SerializedName(value = "commentAt")
    var commentAt: String,
    @SerializedName(value = "store")
    var store: FreshDealerBean?,
    @SerializedName(value = "listingComments")
    var listingComments: List<FreshEvaluateBean>?
)
