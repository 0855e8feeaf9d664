/*
 * Models a goods spec and its selectable values, parsed by Gson and Java-serializable.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FreshGoodsSkuBean(

    @SerializedName("specId")
    var specId: String,
    @SerializedName("specName")
    var specName: String,
    @SerializedName("specValues")
    var specValues: List<SpecValue>?

): Serializable{

    data class SpecValue(

        @SerializedName("name")
        var name: String,
        @SerializedName("specValueId")
        var specValueId: String,

        var isSelect:Boolean = false
    ):Serializable
}
