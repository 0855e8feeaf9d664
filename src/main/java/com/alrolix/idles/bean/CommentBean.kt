/*
 * Models a comment whose replies nest further comments of the same type, so a thread forms a tree.
 */
package com.alrolix.idles.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key object fills sth, as object is a Kotlin keyword.
 */
data class CommentBean(
    val id: String?,
    val user_id: String?,
    val user_nick_name: String?,
    val avatar: String?,
    val body: String?,
    @SerializedName("object")
    val sth: SthBean?,
    var adSlogan:String,
    val publish_at: Int?,
    val publish_at_label: String?,
    val replies: MutableList<CommentBean>?,
    val object_id: String?,
    val reply_comment: Any?,
    val visible: Boolean?
) : Serializable
