/*
 * Gson-mapped holder of a switch string and redirect URL, read from redirect_url or redirectUrl.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class DeliteConfigBean(
    @SerializedName("switch")
    var switch: String?,
    @SerializedName(value = "redirect_url", alternate = ["redirectUrl"])
    var redirectUrl: String?
) {

}
