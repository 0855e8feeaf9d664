/*
 * Holds a merchant user's profile, which Gson reads from JSON and writes back to it. Each
 * @SerializedName binds a property to its snake_case key. Nested Industry objects come from the
 * "industry" array. Every property is a var, so values can change after parsing, and the data
 * class gives equals, hashCode, copy and toString over all of them.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * The Booleans are non-nullable, while the strings and lists are nullable. Token is the only
 * property without an annotation, so Gson uses the name "token" as its key unless a naming policy
 * is set.
 */
data class MerchantFreshUserBean(
    @SerializedName("auth_live")
    var authLive: Boolean,
    @SerializedName("auth_open_course")
    var authOpenCourse: Boolean,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("bind_office_id")
    var bindOfficeId: String?,
    @SerializedName("bind_office_name")
    var bindOfficeName: String?,
    @SerializedName("business_name")
    var businessName: String?,
    @SerializedName("business_type")
    var businessType: String?,
    @SerializedName("business_type_string")
    var businessTypeString: String?,
    @SerializedName("child_users")
    var childUsers: String?,
    @SerializedName("contact_email")
    var contactEmail: String?,
    @SerializedName("contact_name")
    var contactName: String?,
    @SerializedName("contact_phone")
    var contactPhone: String?,
    @SerializedName("create_at")
    var createAt: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("enabled")
    var enabled: Boolean,
    @SerializedName("id")
    var id: String?,
    @SerializedName("industry")
    var industry: List<Industry?>?,
    @SerializedName("nzbn")
    var nzbn: String?,
    @SerializedName("postal_address")
    var postalAddress: String?,
    @SerializedName("profile_completed")
    var profileCompleted: Boolean,
    @SerializedName("roles")
    var roles: List<String?>?,
    @SerializedName("street_address")
    var streetAddress: String?,
    @SerializedName("trading_name")
    var tradingName: String?,
    @SerializedName("turn_on_category")
    var turnOnCategory: Boolean,
    @SerializedName("verified")
    var verified: Boolean,
    @SerializedName("ws_token")
    var wsToken: String?,
    var token: String?,
) {
    // One entry of the industry list, made of a label and a value. Both the list itself and its
    // elements may be null, so readers must check at each level.
    data class Industry(
        @SerializedName("label")
        var label: String?,
        @SerializedName("value")
        var value: String?
    )
}
