/*
 * Gson model of an event's sign-up form: an id plus an optional list of fields to collect.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class EventSignUpBean(
    @SerializedName("id")
    var id: String,
    @SerializedName("signupFields")
    var signupFields: List<SignupField>?
) {
    /**
     * If a field's JSON omits required, Gson leaves this primitive Boolean false.
     */
    data class SignupField(
        @SerializedName("field")
        var field: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("required")
        var required: Boolean
    )
}
