/*
 * Holds one list entry decoded by Gson and shown through a multi-type list adapter. Each
 * SerializedName pairs a snake_case key with camelCase alternates, so payloads using either naming
 * fill the same fields. A few keys also take other names: name for brief, liveId or live_id for
 * id, and start for startTime. Times, counts and status come in as plain strings and are kept as
 * strings. The class is Serializable, so whole instances can pass through Java serialization, and
 * it implements MultiItemEntity, so the adapter reads each entry's view type from item_type.
 */
package com.alrolix.baseutils.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most fields are nullable, but description and the Booleans anonymous, signRequire, signupVerify
 * and subscribed are declared non-null. isDisplay is the only JSON-mapped field with a Kotlin
 * default. The last three properties have no SerializedName and hold local list state rather than
 * payload data: item_type picks the layout, and isEdit and isSelect are plain UI flags.
 */
data class EventListBean(
    @SerializedName(value = "anonymous")
    var anonymous: Boolean,
    @SerializedName(value = "brief", alternate = ["name"])
    var brief: String?,
    @SerializedName(value = "broad_caster", alternate = ["broadCaster"])
    var broadCaster: LiveDetailsBean.LiveStream.BroadCaster?,
    @SerializedName(value = "cover")
    var cover: String?,
    @SerializedName(value = "cover_big", alternate = ["coverBig"])
    var coverBig: String?,
    @SerializedName(value = "cover_small", alternate = ["coverSmall"])
    var coverSmall: String?,
    @SerializedName(value = "description")
    var description: String,
    @SerializedName(value = "duration")
    var duration: String?,
    @SerializedName(value = "end_time", alternate = ["endTime"])
    var endTime: String?,
    @SerializedName(value = "event_id", alternate = ["eventId"])
    var eventId: String?,
    @SerializedName(value = "id", alternate = ["liveId", "live_id"])
    var id: String?,
    @SerializedName(value = "reg_deadline", alternate = ["regDeadline"])
    var regDeadline: String?,
    @SerializedName(value = "server_time", alternate = ["serverTime"])
    var serverTime: String?,
    @SerializedName(value = "start_time", alternate = ["startTime", "start"])
    var startTime: String?,
    @SerializedName(value = "status")
    var status: String?,
    @SerializedName(value = "creater")
    var creater: String?,
    @SerializedName(value = "creater_avatar", alternate = ["createrAvatar"])
    var createrAvatar: String?,
    @SerializedName(value = "status_label", alternate = ["statusLabel"])
    var statusLabel: String?,
    @SerializedName(value = "push_url", alternate = ["pushUrl"])
    var pushUrl: String?,
    @SerializedName(value = "event_type", alternate = ["eventType"])
    var eventType: String?,
    @SerializedName(value = "is_display", alternate = ["isDisplay"])
    var isDisplay: Boolean? = false,
    @SerializedName(value = "like_count", alternate = ["likeCount"])
    var likeCount: String?,
    @SerializedName(value = "related_images", alternate = ["relatedImages"])
    var relatedImages: List<String>?,
    @SerializedName(value = "button")
    var button: String?,
    @SerializedName(value = "sign_require", alternate = ["signRequire"])
    var signRequire: Boolean,
    @SerializedName(value = "member_status", alternate = ["memberStatus"])
    var memberStatus: String?,
    @SerializedName(value = "signup_verify", alternate = ["signupVerify"])
    var signupVerify: Boolean,
    @SerializedName(value = "subscribed")
    var subscribed: Boolean,
    @SerializedName(value = "share_url", alternate = ["shareUrl"])
    var shareUrl: String?,

    var item_type: Int = 1,
    var isEdit: Boolean = false,
    var isSelect: Boolean = false
) : Serializable, MultiItemEntity {

    // Backs MultiItemEntity.getItemType with the plain item_type field, so the adapter's view type
    // lives in one Serializable property. It has no SerializedName, so JSON never sets it by that
    // key and it keeps 1 unless the app sets it; isEdit and isSelect work the same way for local
    // UI state.
    override fun getItemType(): Int = item_type
}
