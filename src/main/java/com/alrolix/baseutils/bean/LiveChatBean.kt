/*
 * Models one live chat message that Gson parses into a type string and an optional payload with
 * the room, level, text and sender. getItemType maps the type to a view type number so a
 * multi-type list adapter can pick a layout.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @description 直播聊天消息
 */
data class LiveChatBean(

    @SerializedName("data")
    var data: Data?, //消息 data
    @SerializedName("type")
    var type: String // chat_room_system_message（系统消息）、chat_room_message（聊天消息）、chat_room_notice（公告）
) : MultiItemEntity,
    Serializable {

    /**
     * Returns 0 whenever data is null, whatever the type. Otherwise a system message gives 1, a
     * chat message 2, a notice 3 and any other string 0. For example, type chat_room_notice with
     * data present gives 3.
     */
    override fun getItemType(): Int {
            return if (data == null) 0
            else when {
                TextUtils.equals(type, "chat_room_system_message") -> 1
                TextUtils.equals(type, "chat_room_message") -> 2
                TextUtils.equals(type, "chat_room_notice") -> 3
                else -> 0
            }
        }

    data class Data(
        @SerializedName("chat_room_id")
        var chatRoomId: String?, //直播 ID
        @SerializedName("level")
        var level: String?, // 消息通知 level
        @SerializedName("message")
        var message: String?, // 消息内容
        @SerializedName("user")
        var user: User?
    ) : Serializable {
        data class User(
            @SerializedName("avatar")
            var avatar: String?,
            @SerializedName("id")
            var id: String?,
            @SerializedName("nickname")
            var nickname: String?,
            @SerializedName("role")
            var role: String? // streamer（主播）、assistant（导播）、guest（嘉宾）
        ) : Serializable {
            /**
             * Worked out again on each read from role, so a null or unknown role gives 未知.
             */
            val roleLabel: String
                get() {
                    return if (TextUtils.equals(role, "streamer")) "主播"
                    else if (TextUtils.equals(role, "assistant")) "导播"
                    else if (TextUtils.equals(role, "guest")) "嘉宾"
                    else "未知"
                }
        }
    }
}
