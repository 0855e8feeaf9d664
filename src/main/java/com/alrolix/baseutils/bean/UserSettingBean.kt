/*
 * Gson-mapped user settings: toggle rows, an older plain tag list and an object of OneSignal push
 * flags, all nullable, so any may be missing after parsing.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class UserSettingBean(
    @SerializedName("push_tags")
    @Deprecated("弃用个推，改为onesignal")
    var pushTags: MutableList<String> ?,
    @SerializedName("setting_grid")
    var settingGrid: MutableList<SettingGrid> ?,
    @SerializedName("onesignal_push_tags")
    var onesignalPushTags: OnesignalPushTags?
) {
    /**
     * One toggle row: a label, a param key and a non-null Boolean state.
     */
    data class SettingGrid(
        @SerializedName("label")
        var label: String,
        @SerializedName("param")
        var param: String,
        @SerializedName("value")
        var value: Boolean
    )

    /**
     * Every push flag is a nullable String rather than a Boolean, so its value stays as text.
     */
    data class OnesignalPushTags(
        //禁用推送
        @SerializedName("disabled")
        var disabled: String?,

        //消息推送
        @SerializedName("disabled_chat")
        var disabledChat: String?,
        //晚上不作任何推送
        @SerializedName("disabled_during_night")
        var disabledDuringNight: String?,
        //营销和推广活动
        @SerializedName("disabled_marketing")
        var disabledMarketing: String?,
        //关于应用通知
        @SerializedName("disabled_news")
        var disabledNews: String?,
        //搜索结果通知
        @SerializedName("disabled_saved_search")
        var disabledSavedSearch: String?,
        //推送标签绑定
        @SerializedName("user")
        var user: String?
    )
}
