/*
 * Holds one dealer salesperson's profile, contact and chat details as read from JSON, with each
 * property bound by its SerializedName annotation to a snake_case key.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashing and copy use all thirteen constructor properties.
 */
data class BuyCarDealerSalesBean(
    @SerializedName("id")
    val id: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("job_title")
    val jobTitle: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("qr_code")
    val qrCode: String,
    @SerializedName("wechat")
    val wechat: String,
    @SerializedName("netease_id")
    val neteaseId: String,
    @SerializedName("netease_token")
    val neteaseToken: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("is_vip")
    val isVip: Boolean,
    @SerializedName("chatable")
    val chatable: Boolean,
) {
    /**
     * Returns the user_id value (userId), not the netease_id property.
     */
    fun getNetease_id(): String? {
        return userId
    }
}
