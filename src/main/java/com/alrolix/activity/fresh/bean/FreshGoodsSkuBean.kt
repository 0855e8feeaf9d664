/*
 * Gson-mapped model of one spec dimension, such as its id and name, and the values a shopper can
 * pick from, with the whole tree Serializable.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreshGoodsSkuBean(
    @SerializedName("specId")
    var specId: String,
    @SerializedName("specName")
    var specName: String,
    @SerializedName("specValues")
    var specValues: List<SpecValue>?
) : Serializable {

    /**
     * isSelect and isValid carry no SerializedName annotation and default to false when built from
     * Kotlin.
     */
    data class SpecValue(
        @SerializedName("name")
        var name: String,
        @SerializedName("specValueId")
        var specValueId: String,
        var isSelect: Boolean = false,
        var isValid: Boolean = false
    ) : Serializable
}
