/*
 * Gson-mapped pair of a label and its sold_avm value, both declared non-null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class SuburbAvmOptionBean(
        @SerializedName("label")
        var label: String,
        @SerializedName("sold_avm")
        var soldAvm: String
)
