package com.alrolix.idles.bean

import java.io.Serializable

/**
 * 用户信息精简版bean
 */
data class UserInfoLiteBean(
    val id: String?,
    val user_id: String?,
    val nickname: String?,
    val avatar: String?,
    val relation: String?,
    val netease_id: String?,

    val f_count: String?,
    val fed_count: String?,
    val feed_count: String?,
    val collection_count: String?,
    val job_type: String?,
    val job_title: String?,
    val gender: String?,
    val phone: String?,
    val mail: String?,
    val wechat: String?,
    val qq: String?,
    val google: String?,
) : Serializable
