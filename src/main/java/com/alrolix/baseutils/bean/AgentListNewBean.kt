/*
 * Holds one agent record read from JSON through Gson's SerializedName keys. Each record is also a
 * row for a multi-type list adapter, which reads getItemType to pick the row layout. Nested
 * listing statistics arrive as a ListStat object under list_stat.
 */
package com.alrolix.baseutils.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.enum_.AgentListItem

/**
 * Every property is a mutable var. The flag fields blacklisted, isAd, isFav, isVip and isWechat
 * are non-null Booleans, while chatable and all text fields may be null, so callers must handle
 * null. Counts such as favCount, houseNum and viewNo are kept as strings, not numbers. item_type
 * is the only field with no JSON key. It stays at its default unless code sets it to another
 * AgentListItem ordinal.
 */
data class AgentListNewBean(

    @SerializedName("bg_color")
    var bgColor: String?,
    @SerializedName("blacklisted")
    var blacklisted: Boolean,
    @SerializedName("chatable")
    var chatable: Boolean?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("fav_count")
    var favCount: String?,
    @SerializedName("font_color")
    var fontColor: String?,
    @SerializedName("house_num")
    var houseNum: String?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("is_ad")
    var isAd: Boolean,
    @SerializedName("is_fav")
    var isFav: Boolean,
    @SerializedName("is_vip")
    var isVip: Boolean,
    @SerializedName("is_wechat")
    var isWechat: Boolean,
    @SerializedName("wechat_no")
    var wechatNo: String?,

    @SerializedName("wechat_q_r")
    var wechatQR: String?,
    @SerializedName("job_title")
    var jobTitle: String?,
    @SerializedName("list_stat")
    var listStat: ListStat?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("office_icon")
    var officeIcon: String?,
    @SerializedName("office_name")
    var officeName: String?,
    @SerializedName("office_oss_avatar")
    var officeOssAvatar: String?,
    @SerializedName("oss_avatar")
    var ossAvatar: String?,

    @SerializedName("phone_number")
    var phoneNumber: String?,
    @SerializedName("reaa")
    var reaa: String?,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("template_id")
    var templateId: String?,
    @SerializedName("underline_color")
    var underlineColor: String?,
    @SerializedName("user_id")
    var userId: String?,
    @SerializedName("view_no")
    var viewNo: String?,
    var item_type: Int = AgentListItem.COMMON.ordinal

):MultiItemEntity {
    // Reads item_type, which has no SerializedName and defaults to
    // AgentListItem.COMMON.ordinal. The value is an enum ordinal, so reordering AgentListItem
    // changes the layout each row gets.
    override fun getItemType(): Int = item_type


    // Sits under the list_stat key. Counts and the sold_avm value are kept as strings, so callers
    // must parse them before doing arithmetic. A null in any field means that key was absent or
    // null in the JSON.
    data class ListStat(
        @SerializedName("recent_count")
        var recentCount: String?,
        @SerializedName("sold_avm")
        var soldAvm: String?,
        @SerializedName("sold_avm_label")
        var soldAvmLabel: String?,
        @SerializedName("sold_count")
        var soldCount: String?,
        @SerializedName("description")
        var description: String?
    )
}
