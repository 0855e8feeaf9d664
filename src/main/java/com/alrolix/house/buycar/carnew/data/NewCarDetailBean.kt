/*
 * Holds one new car's detail data as nullable fields, including tag and variant lists, and
 * implements Serializable so the whole bean can go through Java serialization.
 */
package com.alrolix.house.buycar.carnew.data

import java.io.Serializable

data class NewCarDetailBean(

    val id: String?,
    val title: String?,
    val sub_title: String?,
    val price: String?,
    val is_inc_orc: Boolean?,
    val orc: String?,
    val cover: String?,
    val tags: MutableList<NewCarTagBean>?,
    val share_link: String?,
    val is_feature: Boolean?,
    val body_style: String?,
    val total_images_count: String?,
    val variants: List<NewCarVariantsBean>?
) : Serializable
