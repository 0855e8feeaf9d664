/*
 * Models one chat message as Gson reads it from JSON and maps it onto a list row type and a
 * preview label. getItemType picks a ChatItemType ordinal from the message type, the custom
 * sub-type and isReceivedMessage, which compares the sender's id with the logged-in user's id.
 * getIntro builds a preview text from the same type fields. createRecentContactBean wraps a
 * message into a conversation-list entry, and getCustomBean turns the loosely typed custom payload
 * into a concrete class such as House or News. The nested Audio and Custom types hold the voice
 * and card payloads, and every type here is Serializable.
 */
package com.alrolix.chat_new

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.UserInfoBean
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import java.io.Serializable

/**
 * msgRead and msgStatus carry no SerializedName, so Gson matches them by their field names; their
 * defaults, false and "succ", apply when the bean is built in Kotlin.
 */
data class ChatBean(
    @SerializedName("create_at")
    var createAt: String?,
    @SerializedName("id")
    var id: String,
    @SerializedName("conversation_id")
    var conversationId: String?,
    @SerializedName("type")
    var type: String,
    @SerializedName("text")
    var text: String?,
    @SerializedName("image")
    var image: String?,
    @SerializedName("update_at")
    var updateAt: String?,
    @SerializedName("audio")
    var audio: Audio?,
    @SerializedName("custom")
    var custom: Custom<*>?,
    @SerializedName("user")
    var user: UserInfoBean?,
    var msgRead: Boolean? = false,
    var msgStatus: String? = "succ"
) : MultiItemEntity, Serializable {
    /** Preview text of the message, as the conversation list shows it. */
    @SerializedName("intro")
    @JvmField
    var intro: String? = null


    /**
     * Builds a conversation-list entry from this single message, with conversationId as the entry
     * id, the sender's avatar and nickname, unreadCount fixed at 1 and lastMail pointing back to
     * this message. Missing ids or times become empty strings, so a null user yields a one-item
     * userIds list holding "".
     */
    fun createRecentContactBean() =
        RecentContactBean(
            avatar = this.user?.avatar,
            createAt = this.createAt ?: "",
            id = this.conversationId ?: "",
            name = this.user?.nickname,
            isSupport = false,
            unreadCount = 1,
            userIds = mutableListOf(this.user?.id ?: ""),
            updateAt = this.updateAt ?: "",
            lastMail = this,
            custom = null
        )

    /**
     * Passes custom.data, in whatever form Gson produced it, to AlroLixNewHttpUtils.getBean with
     * the target class; the caller must pick the class that matches custom.type, for example
     * Custom.House for "house".
     */
    fun <T> getCustomBean(clazz: Class<T>): T? = AlroLixNewHttpUtils.getBean(
        custom?.data, clazz, false
    )

    /**
     * Preview text for the message. A "text" message returns its own text, or "" when that is
     * null. "image", "audio", "tips" and each known custom sub-type return a fixed bracketed
     * label, and any other type falls back to one shared label.
     */
    fun getIntro() =
        if (TextUtils.equals(type, "text")) {
            text ?: ""
        } else if (TextUtils.equals(type, "image")) {
            "[图片]"
        } else if (TextUtils.equals(type, "audio")) {
            "[语音]"
        } else if (TextUtils.equals(type, "tips")) {
            "[提示]"
        } else if (TextUtils.equals(type, "custom")) {
            // Request and response variants share one label here, while getItemType gives each of
            // them its own row type.
            if (TextUtils.equals(custom?.type, "house")) {
                "[房源卡片]"
            } else if (TextUtils.equals(custom?.type, "news")) {
                "[资讯卡片]"
            } else if (TextUtils.equals(custom?.type, "contactRequest") ||
                TextUtils.equals(custom?.type, "contactResponse")
            ) {
                "[号码交换]"
            } else if (TextUtils.equals(custom?.type, "appointmentRequest") ||
                TextUtils.equals(custom?.type, "appointmentResponse")
            ) {
                "[约见面]"
            } else if (TextUtils.equals(custom?.type, "houseConsult")) {
                "[房屋咨询]"
            } else if (TextUtils.equals(custom?.type, "carConsult")) {
                "[汽车咨询]"
            } else if (TextUtils.equals(custom?.type, "used")) {
                "[闲置品咨询]"
            } else {
                "未知消息"
            }
        } else {
            "未知消息"
        }

    /**
     * Row type for the list adapter, as a ChatItemType ordinal; received messages get the LEFT
     * variant and own messages the RIGHT one. UNKNOWN is returned when user is null, the type is
     * unmatched, an audio message has no audio payload, or custom.type is unrecognised. For
     * example, an "image" message from another user gives IMAGE_LEFT.ordinal.
     */
    override fun getItemType(): Int {
        if (user != null) {
            if (TextUtils.equals(type, "text")) {
                return if (isReceivedMessage) ChatItemType.TEXT_LEFT.ordinal
                else ChatItemType.TEXT_RIGHT.ordinal
            } else if (TextUtils.equals(type, "image")) {
                return if (isReceivedMessage) ChatItemType.IMAGE_LEFT.ordinal
                else ChatItemType.IMAGE_RIGHT.ordinal
            } else if (TextUtils.equals(type, "audio")) {
                // An "audio" message whose audio is null skips this return and falls through to
                // UNKNOWN.
                if (audio != null) {
                    return if (isReceivedMessage) ChatItemType.VOICE_LEFT.ordinal
                    else ChatItemType.VOICE_RIGHT.ordinal
                }
            } else if (TextUtils.equals(type, "custom")) {
                if (TextUtils.equals(custom?.type, "news")) {
                    return if (isReceivedMessage) ChatItemType.NEWS_LEFT.ordinal
                    else ChatItemType.NEWS_RIGHT.ordinal
                } else if (TextUtils.equals(custom?.type, "house")) {
                    return if (isReceivedMessage) ChatItemType.HOUSE_LEFT.ordinal
                    else ChatItemType.HOUSE_RIGHT.ordinal
                } else if (TextUtils.equals(custom?.type, "contactRequest")) {
                    // Contact, appointment, consult and used cards have one row type each,
                    // whatever the direction; only news and house split into left and right.
                    return ChatItemType.CONTACT_REQUEST.ordinal
                } else if (TextUtils.equals(custom?.type, "contactResponse")) {
                    return ChatItemType.CONTACT_RESPONSE.ordinal
                } else if (TextUtils.equals(custom?.type, "appointmentRequest")) {
                    return ChatItemType.APPOINTMENT_REQUEST.ordinal
                } else if (TextUtils.equals(custom?.type, "appointmentResponse")) {
                    return ChatItemType.APPOINTMENT_RESPONSE.ordinal
                } else if (TextUtils.equals(custom?.type, "houseConsult")) {
                    return ChatItemType.HOUSE_CONSULT.ordinal
                } else if (TextUtils.equals(custom?.type, "carConsult")) {
                    return ChatItemType.CAR_CONSULT.ordinal
                } else if (TextUtils.equals(custom?.type, "used")) {
                    return ChatItemType.USED.ordinal
                }
            }
        }
        return ChatItemType.UNKNOWN.ordinal
    }

    // A message is received when its sender is not the logged-in user
    val isReceivedMessage: Boolean
        get() = !TextUtils.equals(UserDataHelper.getUserData()?.id, user?.id)

    /**
     * Voice payload: url is required, while duration may be absent and then stays null.
     */
    data class Audio(
        @SerializedName("url")
        var url: String,
        @SerializedName("duration")
        var duration: Long?
    ) : Serializable

    /**
     * Card payload: type names the card kind, which getIntro and getItemType compare against. data
     * is generic, so after parsing it has to go through getCustomBean to become a Used, News or
     * House.
     */
    data class Custom<T>(
        @SerializedName("type")
        var type: String?,
        @SerializedName("data")
        var data: T?
    ) : Serializable {

        /**
         * Data shapes for the "used", "news" and "house" cards, read through getCustomBean; every
         * field is nullable, so a missing JSON key leaves it null.
         */
        data class Used(
            @SerializedName("listingId")
            var listingId: String?,
            @SerializedName("listingTitle")
            var listingTitle: String?,
            @SerializedName("listingCover")
            var listingCover: String?,
            @SerializedName("listingPrice")
            var listingPrice: String?
        ) : Serializable

        data class News(
            @SerializedName("newsId")
            var newsId: String?,
            @SerializedName("newsPic")
            var newsPic: String?,
            @SerializedName("newsTitle")
            var newsTitle: String?,
            @SerializedName("newsCategory")
            var newsCategory: String?
        ) : Serializable

        data class House(
            @SerializedName("houseId")
            var houseId: String?,
            @SerializedName("housePic")
            var housePic: String?,
            @SerializedName("houseType")
            var houseType: String?,
            @SerializedName("houseTitle")
            var houseTitle: String?
        ) : Serializable

    }
}
