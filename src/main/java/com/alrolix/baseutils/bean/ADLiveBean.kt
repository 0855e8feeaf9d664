/*
 * Gson model of a live advertisement, where each property is bound to the JSON key named in its
 * SerializedName annotation.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent keys stay null, and the stream types are reused from
 * LiveDetailsBean.LiveStream.
 */
data class ADLiveBean(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("broadCaster")
        var broadCaster: LiveDetailsBean.LiveStream.BroadCaster?,
        @SerializedName("eventId")
        var eventId: String?,
        @SerializedName("eventType")
        var eventType: String?,
        @SerializedName("liveId")
        var liveId: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("promoteImage")
        var promoteImage: String?,
        @SerializedName("pullUrl")
        var pullUrl: LiveDetailsBean.LiveStream.PullUrl?
)
