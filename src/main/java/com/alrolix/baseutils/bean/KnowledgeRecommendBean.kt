/*
 * Groups three topic lists read by Gson from the same_author, also_read and recommend keys, and
 * any of them may be null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class KnowledgeRecommendBean(

    @SerializedName("same_author")
    var sameAuthor: List<KnowledgeTopicsBean>?,
    @SerializedName("also_read")
    var alsoRead: List<KnowledgeTopicsBean>?,
    @SerializedName("recommend")
    var recommend: List<KnowledgeTopicsBean>?
)
