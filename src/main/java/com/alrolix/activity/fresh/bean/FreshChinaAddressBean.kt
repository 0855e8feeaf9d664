/*
 * Holds one address entry that Gson fills from JSON keys such as full_name and lvl, extending
 * SpellBean; every field is nullable and defaults to null.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.SpellBean

data class FreshChinaAddressBean(

    @SerializedName("full_name")
    var fullName: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("level")
    var level: String? = null,

    @SerializedName("lvl")
    var lvl: Int? = null,

    @SerializedName("name")
    var name: String? = null

) : SpellBean()
