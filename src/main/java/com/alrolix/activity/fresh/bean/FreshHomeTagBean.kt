/*
 * Gson-mapped home tag with id and labels, plus a local isCheck flag that starts false.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshHomeTagBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName(value = "label")
    var label: String?,
    @SerializedName(value = "subLabel")
    var subLabel: String?,
    var isCheck: Boolean = false
)
