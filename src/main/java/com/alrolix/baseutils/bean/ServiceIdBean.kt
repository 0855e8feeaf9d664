/*
 * Carries three optional string ids, admin, fresh and id, read from matching JSON keys.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ServiceIdBean(
    @SerializedName(value = "admin")
    var admin: String?,
    @SerializedName(value = "fresh")
    var fresh: String?,
    @SerializedName(value = "id")
    var id: String?
)
