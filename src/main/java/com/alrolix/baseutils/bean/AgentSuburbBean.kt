/*
 * Maps one suburb's sales figures from JSON through Gson; every field is a nullable String, so
 * absent keys become null and numbers need parsing.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class AgentSuburbBean(
    @SerializedName("recent_count")
    var recentCount: String?,
    @SerializedName("sold_avm")
    var soldAvm: String?,
    @SerializedName("sold_avm_label")
    var soldAvmLabel: String?,
    @SerializedName("sold_count")
    var soldCount: String?,
    @SerializedName("suburb_id")
    var suburbId: String?,
    @SerializedName("suburb_name")
    var suburbName: String?
)
