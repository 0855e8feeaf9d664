/*
 * Holds agent listing statistics parsed by Gson, with counts and values all kept as nullable
 * strings.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Each property reads either the snake_case key or its camelCase alternate, so both JSON spellings
 * fill the same field.
 */
data class AgentListStatBean(
    @SerializedName(value = "sold_avm", alternate = ["soldAvm"])
    var soldAvm: String?,
    @SerializedName(value = "sold_avm_label", alternate = ["soldAvmLabel"])
    var soldAvmLabel: String?,
    @SerializedName(value = "sold_count", alternate = ["soldCount"])
    var soldCount: String?,
    @SerializedName(value = "online_count", alternate = ["onlineCount"])
    var onlineCount: String?
)
