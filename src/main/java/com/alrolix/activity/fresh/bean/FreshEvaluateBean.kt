/*
 * Models one review as Gson reads it from JSON, with its text, score, images, reply, buyer, store
 * and listed goods. The outer class and Buyer implement Serializable, so the store and listing
 * beans must also be Serializable when a whole review is serialized.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreshEvaluateBean(

    @SerializedName("anonymous")
    var anonymous: Boolean,
    @SerializedName("buyer")
    var buyer: Buyer?,
    @SerializedName("store")
    var store: FreshDealerBean?,
    @SerializedName("content")
    var content: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("likes")
    var likes: String?,
    @SerializedName("postAt")
    var postAt: String?,
    @SerializedName("reply")
    var reply: String?,
    @SerializedName("replyAt")
    var replyAt: String?,
    @SerializedName("score")
    var score: String?,
    @SerializedName("liked")
    var liked: Boolean,
    @SerializedName("images")
    var images: List<String>?,
    @SerializedName("listing")
    var listing: FreshGoodsBean?,
) : Serializable {
    /**
     * The poster of a review, with every field nullable.
     */
    data class Buyer(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?
    ) : Serializable
}
