/*
 * Gson-mapped model for a live event's detail payload. The top-level class holds the event, its
 * sign-up rules and counters, while nested classes describe the group, guests, organisers, owner
 * and the live stream with its broadcaster, pull URLs, recordings, draw and socket events.
 * Deserialization fills the whole tree in one pass from the keys named in each @SerializedName,
 * and the only behaviour is getCover, which picks a display image. Every class here implements
 * Serializable, but Java serialization of a full instance also needs the types referenced from
 * elsewhere and the values inside List<Any> to be serializable.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Counts, coordinates and times are kept as strings exactly as received, so callers must parse
 * them. The non-null flags are primitive Booleans, and Kotlin gives this class no no-arg
 * constructor. Unless an instance creator is registered, Gson therefore allocates it without
 * running the constructor, so a flag absent from the JSON stays false and an absent nullable field
 * stays null.
 */
data class LiveDetailsBean(
        @SerializedName("address")
        var address: String?,
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("button")
        var button: String?,
        @SerializedName("cancelAt")
        var cancelAt: String?,
        @SerializedName("confirmedUserCount")
        var confirmedUserCount: String?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("end")
        var end: String?,
        @SerializedName("freeCancel")
        var freeCancel: Boolean,
        @SerializedName("group")
        var group: Group?,
        @SerializedName("guests")
        var guests: List<Guest>?,
        @SerializedName("headcount")
        var headcount: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("images")
        var images: List<String>?,
        @SerializedName("isAdmin")
        var isAdmin: Boolean,
        @SerializedName("isFavourite")
        var isFavourite: Boolean,
        @SerializedName("lat")
        var lat: String?,
        @SerializedName("listDisplay")
        var listDisplay: String?,
        @SerializedName("liveId")
        var liveId: String?,
        @SerializedName("liveStream")
        var liveStream: LiveStream?,
        @SerializedName("lng")
        var lng: String?,
        @SerializedName("memberStatus")
        var memberStatus: String?,
        @SerializedName("members")
        var members: Members?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("organisers")
        var organisers: List<Organiser>?,
        @SerializedName("organizerMobileNumber")
        var organizerMobileNumber: String?,
        @SerializedName("organizerName")
        var organizerName: String?,
        @SerializedName("organizerWechat")
        var organizerWechat: String?,
        @SerializedName("owner")
        var owner: Owner?,
        @SerializedName("pendingUserCount")
        var pendingUserCount: String?,
        @SerializedName("queue")
        var queue: Boolean,
        @SerializedName("queueUserCount")
        var queueUserCount: String?,
        @SerializedName("signRequire")
        var signRequire: Boolean,
        @SerializedName("signupEnd")
        var signupEnd: String?,
        @SerializedName("signupFields")
        var signupFields: List<SignupField>?,
        @SerializedName("signupStart")
        var signupStart: String?,
        @SerializedName("signupVerify")
        var signupVerify: Boolean,
        @SerializedName("subscribed")
        var subscribed: Boolean,
        @SerializedName("start")
        var start: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("viewLevel")
        var viewLevel: String?,
        @SerializedName("eventType")
        var eventType: String?,
) : Serializable{
    // First image if there is one, otherwise the avatar
    fun getCover():String?{
        // isNullOrEmpty covers both a missing and an empty list, so get(0) only runs when at least
        // one element exists. For example, images = ["a.jpg", "b.jpg"] gives "a.jpg" and images =
        // [] gives avatar. With no images and no avatar the result is null.
        return if (images.isNullOrEmpty()) avatar else images?.get(0)
    }

    // Short reference to the group behind the event, read from the single "group" object; each
    // field is null when its key is missing.
    data class Group(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?
    ):Serializable

    // One entry of the guests array; unlike Organiser and Owner it has a name and description but
    // no id.
    data class Guest(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("name")
        var name: String?
    ):Serializable

    // Playback addresses come as a PullUrl object with several formats, while the push address is
    // one plain string. The record, related, ad, attribute and event lists may each be null as
    // well as empty. Fields with an alternate name accept either key when read, but Gson always
    // writes the value name.
    data class LiveStream(
        @SerializedName("broadCaster")
        var broadCaster: BroadCaster?,
        @SerializedName("chatRoomId")
        var chatRoomId: String?,
        @SerializedName("endTime")
        var endTime: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("pullUrl")
        var pullUrl: PullUrl?,
        @SerializedName("pushUrl")
        var pushUrl: String?,
        @SerializedName("record")
        var record: List<Record>?,
        @SerializedName("liveRelates")
        var liveRelates: List<EventLinkSearchBean.List>?,
        @SerializedName("liveRelateAds")
        var liveRelateAds: List<ADBean>?,
        @SerializedName("attributes")
        var attributes: List<Attribute>?,
        @SerializedName("startTime")
        var startTime: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("statusLabel")
        var statusLabel: String?,
        @SerializedName("hasRecord")
        var hasRecord: Boolean,
        @SerializedName("recordable")
        var recordable: Boolean,
        @SerializedName("shareLink")
        var shareLink: String?,
        @SerializedName("anonymous")
        var anonymous: Boolean,
        @SerializedName("chatable")
        var chatable: Boolean,
        @SerializedName("showBgImage")
        var showBgImage: Boolean,
        @SerializedName("bgImage")
        var bgImage: String?,
        @SerializedName("play")
        var play: String?,
        @SerializedName("watch")
        var watch: String?,
        @SerializedName("duration")
        var duration: String?,
        @SerializedName("roomId")
        var roomId: String?,
        @SerializedName("userUUID")
        var userUUID: String?,
        @SerializedName("userSig")
        var userSig: String?,
        @SerializedName(value = "liveDraw", alternate = ["live_draw"])
        var liveDraw: LiveDraw?,
        @SerializedName("events")
        var events: MutableList<Event<Any>>?,
    ):Serializable{
        // Several ids and the anchor flag accept camelCase or snake_case keys when read. On output
        // Gson writes the value name, which is camelCase for all of them except bindInfo, whose
        // value is "bind_info", so a JSON round trip turns "bindInfo" into "bind_info".
        data class BroadCaster(
            @SerializedName("avatar")
            var avatar: String?,
            @SerializedName("brief")
            var brief: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName("id")
            var id: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("title")
            var title: String?,
            @SerializedName("relation")
            var relation: String?,
            @SerializedName(value = "userId", alternate = ["user_id"])
            var userId: String?,
            @SerializedName(value = "businessUserId", alternate = ["business_user_id"])
            var businessUserId: String?,
            @SerializedName(value = "currentUserIsAnchor", alternate = ["current_user_is_anchor"])
            var currentUserIsAnchor: Boolean,
            @SerializedName(value = "bind_info", alternate = ["bindInfo"])
            var bindInfo: BindInfo?,
        ):Serializable

        // Each protocol has a standard and an Hd address, each nullable on its own, so a caller
        // picking one format can get null even when another format is present.
        data class PullUrl(
            @SerializedName("flv")
            var flv: String?,
            @SerializedName("flvHd")
            var flvHd: String?,
            @SerializedName("m3u8")
            var m3u8: String?,
            @SerializedName("m3u8Hd")
            var m3u8Hd: String?,
            @SerializedName("rtmp")
            var rtmp: String?,
            @SerializedName("rtmpHd")
            var rtmpHd: String?
        ):Serializable

        // One recording of the stream; duration, size and timestamps stay strings, with no unit or
        // format fixed by this class.
        data class Record(
            @SerializedName("duration")
            var duration: String?,
            @SerializedName("endTime")
            var endTime: String?,
            @SerializedName("fileFormat")
            var fileFormat: String?,
            @SerializedName("fileId")
            var fileId: String?,
            @SerializedName("fileSize")
            var fileSize: String?,
            @SerializedName("startTime")
            var startTime: String?,
            @SerializedName("videoUrl")
            var videoUrl: String?
        ):Serializable

        // Id and name for one entry of the stream's attributes list.
        data class Attribute(
            @SerializedName("id")
            var id: String?,
            @SerializedName("name")
            var name: String?,
        ):Serializable

        // storeId is the only constructor parameter here with a default, so Kotlin code can build
        // a Relates from id and type alone. Gson does not apply that default; it simply leaves
        // storeId null when the key is absent.
        data class Relates(
            @SerializedName("id")
            var id: String?,
            @SerializedName("type")
            var type: String?,
            @SerializedName("storeId")
            var storeId: String? = null,
        ):Serializable

        // Both ids accept camelCase or snake_case keys on input and are written back in camelCase.
        data class BindInfo(
            @SerializedName(value = "agentId", alternate = ["agent_id"])
            var agentId: String?,
            @SerializedName(value = "motorDealerId", alternate = ["motor_dealer_id"])
            var motorDealerId: String?
        ):Serializable

        // pool, curWinner and luckyUsers all share the nested User type. The two required flags
        // are primitives that read as false when their keys are missing.
        data class LiveDraw(
            @SerializedName("id")
            var id: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName(value = "followRequired", alternate = ["follow_required"])
            var followRequired: Boolean,
            @SerializedName(value = "messageRequired", alternate = ["message_required"])
            var messageRequired: Boolean,
            @SerializedName("pool")
            var pool: List<User>?,
            @SerializedName(value = "curWinner", alternate = ["cur_winner"])
            var curWinner: User?,
            @SerializedName(value = "luckyUsers", alternate = ["lucky_users"])
            var luckyUsers: List<User>?,
        ):Serializable{
            data class User(
                @SerializedName(value = "userId", alternate = ["user_id"])
                var userId: String?,
                @SerializedName("nickname")
                var nickname: String?,
            ):Serializable
        }

        // Pairs a socket message with createAt, a primitive Long that is 0 when the key is
        // missing. The events list fixes T to Any, so Gson has no concrete type for anything
        // SocketBean declares as T. It reads such JSON as generic maps, lists, strings, Double
        // numbers or booleans.
        data class Event<T>(
            @SerializedName("event")
            var event: SocketBean<T>,
            @SerializedName("createAt")
            var createAt: Long,
        ):Serializable{
        }
    }

    // count is read as its own string and is not derived from members. members is List<Any>, so
    // Gson turns each JSON object into a generic map and each number into a Double rather than a
    // typed bean.
    data class Members(
        @SerializedName("count")
        var count: String?,
        @SerializedName("members")
        var members: List<Any>?
    ):Serializable

    // One entry of the organisers array, kept apart from the single organizerName,
    // organizerMobileNumber and organizerWechat strings on the outer class.
    data class Organiser(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("nickname")
        var nickname: String?
    ):Serializable

    // Same three fields as Organiser but a separate type, read from the single "owner" object
    // rather than a list.
    data class Owner(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("nickname")
        var nickname: String?
    ):Serializable

    // One entry of signupFields; required is a primitive, so an entry without that key reads as
    // not required.
    data class SignupField(
        @SerializedName("field")
        var field: String?,
        @SerializedName("required")
        var required: Boolean
    ):Serializable
}
