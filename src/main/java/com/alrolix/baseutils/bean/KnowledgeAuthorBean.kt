package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The author of a knowledge topic or item, with a description (HTML); relation is the follow state ("f", "both" or null).
 */
data class KnowledgeAuthorBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("relation")
    var relation: String?,
    @SerializedName("description")
    var description: String? = null
) : Serializable
