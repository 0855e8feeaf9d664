/*
 * Maps a Gson-parsed JSON object into Kotlin data classes: a data_type tag plus two optional
 * nested objects, live_stream and bind_info. Every reference field is nullable, so missing keys
 * read as null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class AuthorOtherBean(
        @SerializedName("data_type")
        var dataType: String?,
        @SerializedName("live_stream")
        var liveStream: LiveStream?,
        @SerializedName("bind_info")
        var bindInfo: BindInfo?
) {


    /**
     * Times, status and ids stay raw strings. broadCaster reuses the nested type from
     * LiveDetailsBean, and memberStatus is read from a camelCase key unlike its siblings. The
     * three Boolean fields are non-null, so a missing key leaves them false.
     */
    data class LiveStream(
            @SerializedName("brief")
            var brief: String?,
            @SerializedName("broad_caster")
            var broadCaster: LiveDetailsBean.LiveStream.BroadCaster?,
            @SerializedName("cover")
            var cover: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName("end_time")
            var endTime: String?,
            @SerializedName("id")
            var id: String?,
            @SerializedName("reg_deadline")
            var regDeadline: String?,
            @SerializedName("start_time")
            var startTime: String?,
            @SerializedName("status")
            var status: String?,
            @SerializedName("status_label")
            var statusLabel: String?,
            @SerializedName("event_id")
            var eventId: String?,
            @SerializedName("button")
            var button: String?,
            @SerializedName("signup")
            var signup: Boolean,
            @SerializedName("memberStatus")
            var memberStatus: String?,
            @SerializedName("subscribed")
            var subscribed: Boolean,
            @SerializedName("sign_require")
            var signRequire: Boolean,
            @SerializedName("event_type")
            var eventType: String?
    )


    /**
     * Each id accepts either the camelCase key or its snake_case alternate, so both JSON spellings
     * fill the same field.
     */
    data class BindInfo(

            @SerializedName(value = "agentId", alternate = ["agent_id"])
            var agentId: String?,
            @SerializedName(value = "motorDealerId", alternate = ["motor_dealer_id"])
            var motorDealerId: String?)
}
