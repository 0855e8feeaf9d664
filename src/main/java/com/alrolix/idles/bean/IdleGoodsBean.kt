/*
 * Serializable goods record; price, fees and question count are nullable strings, so parse them
 * before doing arithmetic.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class IdleGoodsBean constructor(
    val id: String?,
    val title: String?,
    val status: String?,
    val price: String?,
    val post_fees: String?,
    val cover: String?,
    val lasting_days: Int?,
    val be_order: Boolean?,
    val question_num: String?
) : Serializable
