package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * 知识详情
 */
data class KnowledgeDetailsBean(
     @SerializedName("audio")
     var audio: String?,
     @SerializedName("author")
     var author: KnowledgeAuthorBean?,
     @SerializedName("duration")
     var duration: String,
     @SerializedName("id")
     var id: String,
     @SerializedName("is_collected")
     var isCollected: Boolean,
     @SerializedName("play_count")
     var playCount: String,
     @SerializedName("share_link")
     var shareLink: String,
     @SerializedName("size")
     var size: String,
     @SerializedName("slug")
     var slug: String,
     @SerializedName("cover")
     var cover: String?,
     @SerializedName("subtitle")
     var subtitle: String,
     @SerializedName("text")
     var text: String,
     @SerializedName("title")
     var title: String,
     @SerializedName("topic")
     var topic: KnowledgeTopicsBean?,
     @SerializedName("video")
     var video: String?,
     @SerializedName("comment_type")
     var commentType: String?,
     @SerializedName("comment_count")
     var commentCount: String?,
     @SerializedName("hot_comments")
     var hotComments: List<CommentBean>?
)
