/*
 * Describes one agent filter parsed by Gson: a field, its label and its selectable options.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class AgentFilterBean(
    @SerializedName("field")
    var field: String?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("options")
    var options: List<Option>?
) {
    /**
     * isSelect has no SerializedName and defaults to false, holding whether this option is chosen.
     */
    data class Option(
        @SerializedName("label")
        var label: String?,
        @SerializedName("value")
        var value: String?,
        var isSelect:Boolean=false
    )
}
