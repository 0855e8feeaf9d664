/*
 * Gson model of one recent conversation, holding participants, unread count, timestamps, the last
 * message and custom order and listing ids.
 */
package com.alrolix.chat_new

import com.google.gson.annotations.SerializedName

data class RecentContactBean(
        @SerializedName("avatar") var avatar: String?,
        @SerializedName("create_at") var createAt: String,
        @SerializedName("id") var id: String,
        @SerializedName("name") var name: String?,
        @SerializedName("support") var isSupport: Boolean?,
        @SerializedName("unread_count") var unreadCount: Int,
        @SerializedName("user_ids") var userIds: List<String?>?,
        @SerializedName("update_at") var updateAt: String,
        @SerializedName("last_mail") var lastMail: ChatBean?,
        @SerializedName("custom") var custom: Custom?
) {
    /**
     * Returns the first user id, or an empty string when userIds is null or empty or its first
     * entry is null. For example, ["u1","u2"] gives "u1".
     */
    val userId: String
        get() {
            return if (null == userIds || userIds!!.isEmpty()) "" else userIds!![0] ?: ""
        }

    data class Custom(
            @SerializedName("orderId") var orderId: String?,
            @SerializedName("listingId") var listingId: String?
    )
}
