/*
 * Serializable buyer record: avatar, gender, name, user id and netease id and token, each
 * nullable.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Buyer(
    val avatar: String?,
    val gender: String?,
    val name: String?,
    val netease_id: String?,
    val netease_token: String?,
    val user_id: String?
) : Serializable
