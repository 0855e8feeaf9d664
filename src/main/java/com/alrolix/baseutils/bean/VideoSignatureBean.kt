/*
 * Gson-mapped holder for one signature string.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class VideoSignatureBean(
    @SerializedName("signature")
    var signature: String
)
