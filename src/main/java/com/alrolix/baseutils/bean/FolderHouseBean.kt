/*
 * Wraps only a Gson-parsed items list of HouseListBean entries.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class FolderHouseBean(
    @SerializedName("items")
    var items: List<HouseListBean>?
)
