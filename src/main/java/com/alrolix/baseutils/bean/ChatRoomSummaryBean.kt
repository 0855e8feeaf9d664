/*
 * Gson model holding a nullable avatar, id and nickname, plus a non-null banned flag.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ChatRoomSummaryBean(
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("banned")
    var banned: Boolean,
    @SerializedName("id")
    var id: String?,
    @SerializedName("nickname")
    var nickname: String?
)
