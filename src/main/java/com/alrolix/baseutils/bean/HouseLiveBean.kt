/*
 * Holds event and live ids, an open home time and two sign-up flags, which Gson fills from the
 * snake_case keys named in each annotation.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HouseLiveBean(
    @SerializedName("event_id")
    var eventId: String?,
    @SerializedName("live_id")
    var liveId: String?,
    @SerializedName("open_home_time")
    var openHomeTime: String?,
    @SerializedName("signup")
    var signup: Boolean,
    @SerializedName("sign_require")
    var signRequire: Boolean
) : Serializable
