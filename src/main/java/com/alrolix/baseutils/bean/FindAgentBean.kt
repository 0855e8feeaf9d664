/*
 * Gson-mapped, Serializable record pairing a headline, content and field key with optional lists
 * of inputs, options and key/value params. The Kotlin property names differ from the JSON keys
 * only for to_field, which maps to toField.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each nested class must also be Serializable, because Java serialization walks into these lists
 * and throws NotSerializableException on any element that is not.
 */
data class FindAgentBean(
    @SerializedName("content")
    var content: String?,
    @SerializedName("field")
    var field: String?,
    @SerializedName("headline")
    var headline: String?,
    @SerializedName("input")
    var input: List<Input>?,
    @SerializedName("options")
    var options: List<Options>?,
    @SerializedName("params")
    var params: List<Params>?
) : Serializable {
    data class Params(
        @SerializedName("key")
        var key: String?,
        @SerializedName("value")
        var value: String?
    ) : Serializable

    /**
     * Links a labelled input's own field key to the key named by toField.
     */
    data class Input(
        @SerializedName("field")
        var field: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("to_field")
        var toField: String?
    ) : Serializable

    /**
     * One selectable choice: a label shown, the value it carries, an optional logo and a target
     * field.
     */
    data class Options(
        @SerializedName("label")
        var label: String?,
        @SerializedName("value")
        var value: String?,
        @SerializedName("logo")
        var logo: String?,
        @SerializedName("to_field")
        var toField: String?
    ) : Serializable
}
